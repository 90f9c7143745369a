/*
 * Converts a beacon batch between JSON and a BeaconBatch. readField fills fields from matching
 * JSON names, validate checks the required ones and build produces the entity, while write emits
 * the same three fields. Each beacon element is handed to BeaconDataMessage in both directions.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BeaconBatchMessage extends JsonAdapter
{
    private String deviceSessionId;
    private Long sentDeviceTime;
    private List<LocationRecord> beaconList;

    public BeaconBatchMessage() {
        this.deviceSessionId = null;
        this.sentDeviceTime = null;
        // The list starts empty, so a message without beaconList builds a batch with zero records
        // rather than null, and validate does not require it.
        this.beaconList = new ArrayList<LocationRecord>();
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.deviceSessionId == null) {
            throw new MissingFieldException("deviceSessionId field is missing");
        }
        if (this.sentDeviceTime == null) {
            throw new MissingFieldException("sentDeviceTime field is missing");
        }
    }

    @Override
    public final boolean readField(final String fieldName, final JsonReader jsonReader) throws ParseException, LocationException, IOException {
        if ("deviceSessionId".equals(fieldName)) {
            this.deviceSessionId = jsonReader.getText();
        }
        else if ("sentDeviceTime".equals(fieldName)) {
            this.sentDeviceTime = jsonReader.getLongValue();
        }
        else {
            if (!"beaconList".equals(fieldName)) {
                // Unrecognized names report false and are left to the caller.
                return false;
            }
            // Consumes tokens until the array closes; each element gets a fresh BeaconDataMessage
            // whose fields all start null, so one record's optional values cannot leak into the
            // next.
            while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
                this.beaconList.add((LocationRecord)new BeaconDataMessage().read(jsonReader));
            }
        }
        return true;
    }

    @Override
    public final void write(final JsonWriter jsonWriter, final Entity entity) throws IOException {
        final BeaconBatch beaconBatch = (BeaconBatch)entity;
        jsonWriter.writeField("deviceSessionId", beaconBatch.deviceSessionId);
        // sentDeviceTime must be set here, or unboxing throws NullPointerException.
        jsonWriter.writeField("sentDeviceTime", beaconBatch.sentDeviceTime.longValue());
        jsonWriter.writeArrayFieldStart("beaconList");
        final BeaconDataMessage beaconDataMessage = new BeaconDataMessage();
        final Iterator<LocationRecord> iterator = beaconBatch.beaconList.iterator();
        while (iterator.hasNext()) {
            beaconDataMessage.writeObject(jsonWriter, iterator.next());
        }
        jsonWriter.writeEndArray();
    }

    @Override
    public final Entity build() {
        // The entity shares this adapter's list instance rather than a copy of it.
        return new BeaconBatch(this.deviceSessionId, this.sentDeviceTime, this.beaconList);
    }
}
