/*
 * Converts MagnetometerMeasurement to and from JSON with the keys logRecordTime, eventTime, x, y
 * and z. Parsing stores each value in a nullable field, validate reports the first one missing,
 * and createMeasurement (which build also calls) combines them into a measurement. The static
 * writeMeasurement emits the same keys readField accepts, and both MagnetometerMeasurementAdapter
 * and MagnetometerMeasurement.writeJson use it.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class MagnetometerMeasurementCodec extends JsonAdapter {

    private Long eventTime = null;
    private Double magneticX = null;
    private Double magneticY = null;
    private Double magneticZ = null;
    private LogRecordTime logRecordTime = null;

    public MagnetometerMeasurementCodec() {
    }

    public static void writeMeasurement(final JsonWriter writer, final MagnetometerMeasurement measurement) throws IOException {
        writer.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(writer, measurement.logRecordTime);
        writer.endObject();
        // The time field is written under eventTime, the key readField expects.
        writer.value("eventTime", measurement.time);
        writer.value("x", measurement.magneticX);
        writer.value("y", measurement.magneticY);
        writer.value("z", measurement.magneticZ);
    }

    public MagnetometerMeasurement createMeasurement() {
        // Unboxes eventTime and the three components, so any of them still null throws
        // NullPointerException; call validate first.
        return new MagnetometerMeasurement(logRecordTime, eventTime, magneticX, magneticY, magneticZ);
    }

    @Override
    public void validate() throws MissingFieldException {
        if (eventTime == null)
            throw new MissingFieldException("time field is missing");
        if (magneticX == null)
            throw new MissingFieldException("x field is missing");
        if (magneticY == null)
            throw new MissingFieldException("y field is missing");
        if (magneticZ == null)
            throw new MissingFieldException("z field is missing");
        if (logRecordTime == null)
            throw new MissingFieldException("logRecordTime field is missing");
    }

    @Override
    public boolean readField(final String name, final JsonReader reader) throws JsonParseException, LocationException, IOException {
        // Unknown keys return false with no field changed; a key seen twice keeps its last value.
        if ("logRecordTime".equals(name))
            logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
        else if ("eventTime".equals(name))
            eventTime = reader.getLongValue();
        else if ("x".equals(name))
            magneticX = reader.getDoubleValue();
        else if ("y".equals(name))
            magneticY = reader.getDoubleValue();
        else if ("z".equals(name))
            magneticZ = reader.getDoubleValue();
        else
            return false;
        return true;
    }

    @Override
    public void write(final JsonWriter writer, final Entity value) throws IOException {
        writeMeasurement(writer, (MagnetometerMeasurement) value);
    }

    @Override
    public Entity build() {
        return createMeasurement();
    }
}
