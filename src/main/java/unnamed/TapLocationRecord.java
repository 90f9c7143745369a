/*
 * Log record for a location paired with an eventTime, built from an existing LocationState. It
 * reports ANDROID_TAP_LOCATION as its type and serializes itself through TapLocationRecordBuilder.
 */
package unnamed;

import com.dorvofen.location.Coordinate3D;
import java.io.IOException;

public final class TapLocationRecord extends LocationState implements AndroidMeasurement {

  private static LogRecordType type = LogRecordType.ANDROID_TAP_LOCATION;

  public long eventTime;

  public TapLocationRecord(final long aEventTime, final LocationState aLocation) {

    super(aLocation);
    this.eventTime = aEventTime;
  }

  @Override
  public LogRecordType getLogRecordType() {
    return type;
  }

  @Override
  public String toString() {
    // Shows eventTime and the location but leaves out the inherited logRecordTime.
    final StringBuilder sb = new StringBuilder();
    sb.append("TapLocation [eventTime=");
    sb.append(this.eventTime);
    sb.append(", floorNr=");
    sb.append(this.floor);
    sb.append(", latitude=");
    sb.append(this.latitude);
    sb.append(", longitude=");
    sb.append(this.longitude);
    sb.append("]");
    return sb.toString();
  }



  @Override
  public void writeJson(final JsonWriter jw) throws IOException {
    final TapLocationRecordBuilder codec = new TapLocationRecordBuilder();

    codec.write(jw, this);
  }

  @Override
  public int hashCode() {
    // Folds the long into an int the way Long.hashCode does: an eventTime of 2^32 + 5 gives 5 XOR
    // 1 = 4. That value is added to 31 times the LocationState hash.
    final int temp = super.hashCode() * 31 + (int) (this.eventTime ^ this.eventTime >>> 32);
    return temp;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!super.equals(obj)) {
      return false;
    }
    // After super.equals, the exact class check and eventTime decide equality.
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final TapLocationRecord other = (TapLocationRecord) obj;
    if (this.eventTime != other.eventTime) {
      return false;
    }
    return true;
  }

}
