/*
 * Converts a SensorPowerModeRecord to and from JSON. readField fills the log time and power mode
 * as their names arrive, validate reports whichever is missing, and build makes the record. write
 * emits the time as a nested object and then the mode by name.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class SensorPowerModeRecordBuilder extends JsonAdapter {

  private AppStateBucket sensorPowerMode;
  private LogRecordTime  logRecordTime;

  public SensorPowerModeRecordBuilder() {

    this.sensorPowerMode = null;
    this.logRecordTime = null;
  }

  public static void write(final JsonWriter out, final SensorPowerModeRecord o)
      throws IOException {
    out.writeObjectFieldStart("logRecordTime");
    new LogRecordTimeBuilder().writeLogRecordTime(out, o.logRecordTime);
    out.endObject();
    // Stored by enum name, and readField reads it back with AppStateBucket.fromName, so the two
    // must agree on every constant's spelling.
    out.writeString("sensorPowerMode", o.sensorPowerMode.name());
  }

  @Override
  public void validate() throws MissingFieldException {

    if (this.sensorPowerMode == null) {
      throw new MissingFieldException("sensorPowerMode field is missing");
    }

    if (this.logRecordTime == null) {
      throw new MissingFieldException("logRecordTime field is missing");
    }
  }

  @Override
  public boolean readField(final String fieldName, final JsonReader in)
      throws ParseException,
        LocationException,
        IOException {
    if ("logRecordTime".equals(fieldName)) {
      this.logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(in);
      return true;
    } else if ("sensorPowerMode".equals(fieldName)) {
      this.sensorPowerMode = AppStateBucket.fromName(in.getText());
      return true;
    }

    // Field names other than the two above yield false and are left unconsumed.
    return false;
  }

  @Override
  public void write(final JsonWriter out, final Entity d) throws IOException {

    final SensorPowerModeRecord o = (SensorPowerModeRecord) d;
    write(out, o);
  }

  @Override
  public Entity build() {
    return new SensorPowerModeRecord(this.logRecordTime, this.sensorPowerMode);
  }
}
