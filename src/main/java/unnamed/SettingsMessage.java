/*
 * Converts per-session logging settings between JSON and a UsageInfoResponse: a session id, on/off
 * switches for location and Wi-Fi logging, two update intervals and a checksum. validate requires
 * all six fields, readField fills them by name and build wraps them into the entity, while write
 * emits them in the same order.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class SettingsMessage extends JsonAdapter
{
    private String deviceSessionId;
    private Boolean logLocation;
    private Boolean logWifi;
    private Integer locUpdateInterval;
    private Integer wifiUpdateInterval;
    private Long checksum;

    public SettingsMessage() {
        // Every field starts null so validate can tell which ones never appeared in the input.
        this.deviceSessionId = null;
        this.logLocation = null;
        this.logWifi = null;
        this.locUpdateInterval = null;
        this.wifiUpdateInterval = null;
        this.checksum = null;
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.deviceSessionId == null) {
            throw new MissingFieldException("deviceSessionId field is missing");
        }
        if (this.logLocation == null) {
            throw new MissingFieldException("logLocation field is missing");
        }
        if (this.logWifi == null) {
            throw new MissingFieldException("logWifi field is missing");
        }
        if (this.locUpdateInterval == null) {
            throw new MissingFieldException("locUpdateInterval field is missing");
        }
        if (this.wifiUpdateInterval == null) {
            throw new MissingFieldException("wifiUpdateInterval field is missing");
        }
        if (this.checksum == null) {
            throw new MissingFieldException("checksum field is missing");
        }
    }

    @Override
    public final boolean readField(final String fieldName, final JsonReader jsonReader) throws IOException {
        if ("deviceSessionId".equals(fieldName)) {
            this.deviceSessionId = jsonReader.getText();
        }
        else if ("logLocation".equals(fieldName)) {
            // Values are boxed on assignment, so any field found in the JSON is non-null
            // afterwards.
            this.logLocation = jsonReader.getBooleanValue();
        }
        else if ("logWifi".equals(fieldName)) {
            this.logWifi = jsonReader.getBooleanValue();
        }
        else if ("locUpdateInterval".equals(fieldName)) {
            this.locUpdateInterval = jsonReader.getIntValue();
        }
        else if ("wifiUpdateInterval".equals(fieldName)) {
            this.wifiUpdateInterval = jsonReader.getIntValue();
        }
        else {
            if (!"checksum".equals(fieldName)) {
                // Any other name reports false and is left to the caller.
                return false;
            }
            this.checksum = jsonReader.getLongValue();
        }
        return true;
    }

    @Override
    public final void write(final JsonWriter jsonWriter, final Entity entity) throws IOException {
        // Writes from the entity's fields, not this adapter's, so the adapter can write a response
        // without having read one first.
        final UsageInfoResponse usageInfoResponse = (UsageInfoResponse)entity;
        jsonWriter.writeField("deviceSessionId", usageInfoResponse.deviceSessionId);
        jsonWriter.writeField("logLocation", usageInfoResponse.logLocation);
        jsonWriter.writeField("logWifi", usageInfoResponse.logWifi);
        jsonWriter.writeField("locUpdateInterval", usageInfoResponse.locUpdateInterval);
        jsonWriter.writeField("wifiUpdateInterval", usageInfoResponse.wifiUpdateInterval);
        jsonWriter.writeField("checksum", usageInfoResponse.checksum);
    }

    @Override
    public final Entity build() {
        return new UsageInfoResponse(this.deviceSessionId, this.logLocation, this.logWifi, this.locUpdateInterval, this.wifiUpdateInterval, this.checksum);
    }
}
