/*
 * Converts PressureMeasurement to and from JSON with the keys logRecordTime, eventTime and
 * pressure. readField stores each key's value in a nullable field, validate throws for the first
 * one still null, and build passes them to createMeasurement. The static writeMeasurement emits
 * the same keys and is what PressureMeasurement.writeJson calls.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class PressureMeasurementAdapter extends JsonAdapter {

    private Long eventTime = null;
    private Double pressure = null;
    private LogRecordTime logRecordTime = null;

    public PressureMeasurementAdapter() {
    }

    public static void writeMeasurement(final JsonWriter writer, final PressureMeasurement measurement) throws IOException {
        // The nested logRecordTime object is closed with endObject before eventTime and pressure
        // are written, so those two values sit beside it rather than inside it.
        writer.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(writer, measurement.logRecordTime);
        writer.endObject();
        writer.value("eventTime", measurement.time);
        writer.value("pressure", measurement.pressure);
    }

    public PressureMeasurement createMeasurement() {
        // Unboxes eventTime and pressure, so a missing one throws NullPointerException unless
        // validate ran first.
        return new PressureMeasurement(logRecordTime, eventTime, pressure);
    }

    @Override
    public void validate() throws MissingFieldException {
        if (eventTime == null)
            throw new MissingFieldException("time field is missing");
        if (pressure == null)
            throw new MissingFieldException("pressure field is missing");
        if (logRecordTime == null)
            throw new MissingFieldException("logRecordTime field is missing");
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        // Returns false for any other key without touching the fields.
        if ("logRecordTime".equals(name))
            logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
        else if ("eventTime".equals(name))
            eventTime = reader.getLongValue();
        else if ("pressure".equals(name))
            pressure = reader.getDoubleValue();
        else
            return false;
        return true;
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        writeMeasurement(writer, (PressureMeasurement) value);
    }

    @Override
    public Entity build() {
        return createMeasurement();
    }
}
