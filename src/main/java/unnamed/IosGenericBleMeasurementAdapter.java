/*
 * Reads and writes IosGenericBleMeasurement as JSON with the keys logRecordTime, id and rssi.
 * readField fills the nullable fields one key at a time, validate rejects the object if any field
 * stays null, and build constructs the measurement from them. build unboxes rssi, so it relies on
 * validate having run first.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class IosGenericBleMeasurementAdapter extends JsonAdapter {

    private BeaconName id = null;
    private Double rssi = null;
    private LogRecordTime logRecordTime = null;

    @Override
    public void validate() throws MissingFieldException {
        if (id == null)
            throw new MissingFieldException("id object is missing");
        if (rssi == null)
            throw new MissingFieldException("rssi field is missing");
        if (logRecordTime == null)
            throw new MissingFieldException("logRecordTime field is missing");
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        // Any other key returns false and leaves all fields unchanged; a repeated key overwrites
        // the earlier value.
        if ("logRecordTime".equals(name))
            logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
        else if ("id".equals(name))
            id = BeaconName.parse(reader.getText());
        else if ("rssi".equals(name))
            rssi = reader.getDoubleValue();
        else
            return false;
        return true;
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        writeMeasurement(writer, (IosGenericBleMeasurement) value);
    }

    public static void writeMeasurement(final JsonWriter writer, final IosGenericBleMeasurement measurement) throws IOException {
        // The logRecordTime object is opened, filled and closed before the flat id and rssi
        // values, so only its own fields nest inside it.
        writer.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(writer, measurement.logRecordTime);
        writer.endObject();
        // id is written as its key text, the same text readField hands to BeaconName.parse.
        writer.value("id", measurement.id.toKey());
        writer.value("rssi", measurement.rssi);
    }

    @Override
    public Entity build() {
        return new IosGenericBleMeasurement(logRecordTime, id, rssi);
    }

}
