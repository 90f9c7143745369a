/*
 * Gathers accelerometer fields one JSON name at a time and turns them into an
 * AccelerometerMeasurement; it can also write one back out. A reader calls readField for each
 * name, then validate, then build or toData. Each field stays null until its name is seen, and a
 * repeated name overwrites the earlier value.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class AccelerometerMeasurementBuilder extends JsonAdapter {
    private Double xValue = null;
    private Double yValue = null;
    private Double zValue = null;
    private Long eventTime = null;
    private LogRecordTime logRecord = null;

    /**
     * Emits no braces of its own: logRecordTime becomes a nested object, then eventTime, x, y and
     * z are written as number fields.
     */
    public static void write(JsonWriter jsonWriter, AccelerometerMeasurement measurement) throws IOException {
        JsonWriter jsonWriter2 = jsonWriter;
        jsonWriter2.writeObjectFieldStart("logRecordTime");
        LogRecordTimeBuilder.writeLogRecordTime(jsonWriter2, measurement.logRecord);
        jsonWriter2.endObject();
        jsonWriter2.writeNumberField("eventTime", measurement.time);
        jsonWriter2.writeNumberField("x", measurement.xAcceleration);
        jsonWriter2.writeNumberField("y", measurement.yAcceleration);
        jsonWriter2.writeNumberField("z", measurement.zAcceleration);
    }

    /**
     * Unboxes every field, so calling this before validate has passed throws NullPointerException
     * when any field is missing.
     */
    public final AccelerometerMeasurement build() {
        return new AccelerometerMeasurement(logRecord, eventTime.longValue(), xValue.doubleValue(), yValue.doubleValue(), zValue.doubleValue());
    }

    /**
     * Checks in a fixed order and reports only the first gap; a builder that lacks both eventTime
     * and x reports the time field.
     */
    public final void validate() throws MissingFieldException {
        if (logRecord == null) {
            throw new MissingFieldException("logRecordTime field is missing");
        } else if (eventTime == null) {
            throw new MissingFieldException("time field is missing");
        } else if (xValue == null) {
            throw new MissingFieldException("x field is missing");
        } else if (yValue == null) {
            throw new MissingFieldException("y field is missing");
        } else if (zValue == null) {
            throw new MissingFieldException("z field is missing");
        }
    }

    /**
     * Returns true when the name was consumed and false for any other name. Each logRecordTime
     * value is parsed by a fresh LogRecordTimeBuilder.
     */
    public final boolean readField(String name, JsonReader reader) throws ParseException, LocationException, IOException {
        String str = name;
        JsonReader jsonReader = reader;
        if ("logRecordTime".equals(str)) {
            LogRecordTimeBuilder builder = new LogRecordTimeBuilder();
            this.logRecord = (LogRecordTime) builder.read(jsonReader);
            return true;
        } else if ("eventTime".equals(str)) {
            this.eventTime = jsonReader.getLongValue();
            return true;
        } else if ("x".equals(str)) {
            this.xValue = jsonReader.getDoubleValue();
            return true;
        } else if ("y".equals(str)) {
            this.yValue = jsonReader.getDoubleValue();
            return true;
        } else if (!"z".equals(str)) {
            return false;
        } else {
            this.zValue = jsonReader.getDoubleValue();
            return true;
        }
    }

    /**
     * Casts the entity, so any entity that is not an AccelerometerMeasurement throws
     * ClassCastException.
     */
    public final void write(JsonWriter jsonWriter, Entity entity) throws IOException {
        JsonWriter jsonWriter2 = jsonWriter;
        Entity data = entity;
        write(jsonWriter2, (AccelerometerMeasurement) data);
    }

    public final Entity toData() {
        return build();
    }
}
