/*
 * Accumulates gyroscope fields from JSON one name at a time, checks that all five arrived, and
 * builds a GyroMeasurement. It also writes measurements out under the same field names. Callers
 * are expected to feed readField, then call validate, then build, since the stored values stay
 * null until they are read.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.MissingFieldException;

import java.io.IOException;

public final class GyroMeasurementBuilder extends JsonAdapter {
    private Long eventTime = null;
    private Double rateX = null;
    private Double rateY = null;
    private Double rateZ = null;
    
    private LogRecordTime logRecordTime = null;
    
    /**
     * Writes logRecordTime as a nested object, then eventTime, x, y and z; the enclosing object's
     * start and end are left to the caller.
     */
    public static void writeJson(JsonWriter writer, GyroMeasurement m) throws IOException {
        writer.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(writer, m.logRecordTime);
        writer.endObject();
        writer.writeField("eventTime", m.time);
        writer.writeField("x", m.rateX);
        writer.writeField("y", m.rateY);
        writer.writeField("z", m.rateZ);
    }
    
    public final GyroMeasurement toMeasurement() {
        // Unboxes the Long and Double fields, so calling this before every field is set throws
        // NullPointerException.
        return new GyroMeasurement(logRecordTime, eventTime, rateX, rateY, rateZ);
    }
    
    @Override
    public final void validate() throws MissingFieldException {
        // The checks run in a fixed order, so only the first missing field is reported.
        if (eventTime == null) {
            throw new MissingFieldException("time field is missing");
        }
        if (rateX == null) {
            throw new MissingFieldException("x field is missing");
        }
        if (rateY == null) {
            throw new MissingFieldException("y field is missing");
        }
        if (rateZ == null) {
            throw new MissingFieldException("z field is missing");
        }
        if (logRecordTime == null) {
            throw new MissingFieldException("logRecordTime field is missing");
        }
    }
    
    @Override
    public final boolean readField(String fieldName, JsonReader reader) throws ParseException, LocationException, IOException {
        if ("logRecordTime".equals(fieldName)) {
            // The nested object is parsed by a fresh LogRecordTimeBuilder.
            logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
        } else if ("eventTime".equals(fieldName)) {
            eventTime = reader.getLongValue();
        } else if ("x".equals(fieldName)) {
            rateX = reader.getDoubleValue();
        } else if ("y".equals(fieldName)) {
            rateY = reader.getDoubleValue();
        } else if ("z".equals(fieldName)) {
            rateZ = reader.getDoubleValue();
        } else {
            // Returning false for an unrecognised name leaves its handling to the caller.
            return false;
        }
        return true;
    }
    
    @Override
    public final void write(JsonWriter writer, Entity e) throws IOException {
        GyroMeasurement m = (GyroMeasurement) e;
        writeJson(writer, m);
    }
    
    @Override
    public final Entity build() {
        return toMeasurement();
    }
}
