/*
 * Converts a MotionStateRecord to and from JSON. readField fills the two fields as their names
 * arrive, validate reports either one that is missing, and build makes the record from them. write
 * emits logRecordTime as a nested object followed by motionState.
 */
package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class MotionStateRecordBuilder extends JsonAdapter {

  private MotionActivity motionState;
  private LogRecordTime         logRecordTime;

  public MotionStateRecordBuilder() {
    this.motionState = null;
    this.logRecordTime = null;
  }

  /**
   * The motion state is written by enum name, so renaming a MotionActivity constant breaks logs that
   * were already written.
   */
  public static void write(final JsonWriter out, final MotionStateRecord o) throws IOException {
    out.writeObjectFieldStart("logRecordTime");
    new LogRecordTimeBuilder().writeLogRecordTime(out, o.logRecordTime);
    out.endObject();
    // o.motionState must be non-null here, or name() throws NullPointerException.
    out.writeString("motionState", o.motionState.name());
  }

  @Override
  public void validate() throws MissingFieldException {

    if (this.motionState == null) {
      throw new MissingFieldException("motionState field is missing");
    }

    if (this.logRecordTime == null) {
      throw new MissingFieldException("logRecordTime field is missing");
    }
  }

  @Override
  public boolean readField(final String fieldName, final JsonReader reader)
      throws ParseException,
        LocationException,
        IOException {

    if ("logRecordTime".equals(fieldName)) {
      this.logRecordTime = (LogRecordTime) new LogRecordTimeBuilder().read(reader);
      return true;
    } else if ("motionState".equals(fieldName)) {
      // Reads back the name that write emits, so parseName must accept exactly the strings name()
      // produces for the round trip to hold.
      this.motionState = MotionActivity.parseName(reader.getText());
      return true;
    }

    // Unrecognised field names are left unconsumed and reported with false.
    return false;
  }

  @Override
  public void write(final JsonWriter writer, final Entity entity) throws IOException {

    final MotionStateRecord o = (MotionStateRecord) entity;
    write(writer, o);
  }

  @Override
  public Entity build() {
    // Does no checking of its own: if validate is skipped, missing fields reach the record as
    // null.
    return new MotionStateRecord(this.logRecordTime, this.motionState);
  }
}
