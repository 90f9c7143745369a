/*
 * Log record holding the motion activity reported at a given log time. It reports
 * ANDROID_MOTION_STATE as its type and serializes itself through MotionStateRecordBuilder.
 */
package unnamed;

import com.dorvofen.location.MotionActivity;
import java.io.IOException;

/*
 * Data entity wrapper used to store motion state changes.
 */
public final class MotionStateRecord implements AndroidMeasurement {

  private static LogRecordType type = LogRecordType.ANDROID_MOTION_STATE;

  LogRecordTime                logRecordTime;
  public final MotionActivity    motionState;



  public MotionStateRecord(final LogRecordTime aLogRecordTime,
      final MotionActivity aMotionState) {
    super();

    motionState = aMotionState;
    logRecordTime = aLogRecordTime;
  }


  @Override
  public LogRecordType getLogRecordType() {
    return type;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("MotionState [motionState=");
    sb.append(this.motionState);
    sb.append(", logRecordTime=");
    sb.append(this.logRecordTime);
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    // Hash and equality both use logRecordTime and motionState, and a null field adds 0 to the
    // hash.
    int temp = 31 + (this.logRecordTime == null ? 0 : this.logRecordTime.hashCode());
    temp = 31 * temp + (this.motionState == null ? 0 : this.motionState.hashCode());
    return temp;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final MotionStateRecord other = (MotionStateRecord) obj;
    if (this.logRecordTime == null) {
      if (other.logRecordTime != null) {
        return false;
      }
    } else if (!this.logRecordTime.equals(other.logRecordTime)) {
      return false;
    }
    // motionState is compared with !=, by reference, unlike logRecordTime, which uses equals.
    if (this.motionState != other.motionState) {
      return false;
    }
    return true;
  }

  @Override
  public void writeJson(final JsonWriter jw) throws IOException {
    // A fresh builder is made on each call. codec.write(jw, this) resolves at compile time to the
    // static overload taking a MotionStateRecord, which writes logRecordTime and then motionState.
    final MotionStateRecordBuilder codec = new MotionStateRecordBuilder();

    codec.write(jw, this);
  }
}
