/*
 * Converts session start information between JSON and a SessionState. Device info and the map in
 * use are nested objects handled by their own adapters; customer id and the start and sent device
 * times are plain fields. validate requires everything except sentDeviceTime, and write leaves
 * sentDeviceTime out entirely when it is null. write puts a raw newline after each field.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class SessionInfoMessage extends JsonAdapter
{
    private DeviceInfo deviceInfo;
    private UsedMapInfo usedMapInfo;
    private String customerId;
    private Long startDeviceTime;
    private Long sentDeviceTime;

    public SessionInfoMessage() {
        this.deviceInfo = null;
        this.usedMapInfo = null;
        this.customerId = null;
        this.startDeviceTime = null;
        this.sentDeviceTime = null;
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.deviceInfo == null) {
            throw new MissingFieldException("deviceInfo object is missing");
        }
        if (this.usedMapInfo == null) {
            throw new MissingFieldException("usedMapInfo object is missing");
        }
        if (this.customerId == null) {
            throw new MissingFieldException("customerId object is missing");
        }
        if (this.startDeviceTime == null) {
            throw new MissingFieldException("startDeviceTime object is missing");
        }
    }

    @Override
    public final boolean readField(final String fieldName, final JsonReader jsonReader) throws ParseException, LocationException, IOException {
        if ("deviceInfo".equals(fieldName)) {
            // Each nested object gets a fresh adapter that parses it from the reader.
            this.deviceInfo = (DeviceInfo)new DeviceInfoAdapter().read(jsonReader);
        }
        else if ("usedMapInfo".equals(fieldName)) {
            this.usedMapInfo = (UsedMapInfo)new UsedMapInfoMessage().read(jsonReader);
        }
        else if ("customerId".equals(fieldName)) {
            this.customerId = jsonReader.getText();
        }
        else if ("startDeviceTime".equals(fieldName)) {
            this.startDeviceTime = jsonReader.getLongValue();
        }
        else {
            if (!"sentDeviceTime".equals(fieldName)) {
                // Any other name reports false and is left to the caller.
                return false;
            }
            this.sentDeviceTime = jsonReader.getLongValue();
        }
        return true;
    }

    @Override
    public final void write(final JsonWriter jsonWriter, final Entity entity) throws IOException {
        final SessionState state = (SessionState)entity;
        jsonWriter.writeObjectFieldStart("deviceInfo");
        new DeviceInfoAdapter().writeFields(jsonWriter, state.deviceInfo);
        jsonWriter.writeEndObject();
        // The raw newline keeps one field per line; as whitespace between JSON tokens it does not
        // change the parsed content.
        jsonWriter.writeRaw("\n");
        jsonWriter.writeObjectFieldStart("usedMapInfo");
        new UsedMapInfoMessage().writeUsedMapInfo(jsonWriter, state.usedMapInfo);
        jsonWriter.writeEndObject();
        jsonWriter.writeRaw("\n");
        jsonWriter.writeField("customerId", state.customerId);
        jsonWriter.writeRaw("\n");
        // startDeviceTime must be set, or unboxing throws NullPointerException.
        jsonWriter.writeField("startDeviceTime", state.startDeviceTime.longValue());
        jsonWriter.writeRaw("\n");
        // An absent value is left out rather than written as null, which readField accepts since
        // validate does not require it.
        if (state.sentDeviceTime != null) {
            jsonWriter.writeField("sentDeviceTime", state.sentDeviceTime.longValue());
            jsonWriter.writeRaw("\n");
        }
    }

    @Override
    public final Entity build() {
        return new SessionState(this.deviceInfo, this.usedMapInfo, this.customerId, this.startDeviceTime, this.sentDeviceTime);
    }
}
