/*
 * Navigation-fix log record: the location and time inherited from LocationState plus position
 * spread, heading and three status values. It reports ANDROID_NAV_LOCATION as its type and
 * serializes itself through NavLocationRecordBuilder. Equality and hashing extend those of
 * LocationState with the five extra fields.
 */
package unnamed;

import com.dorvofen.location.MotionActivity;
import com.dorvofen.location.Coordinate3D;
import com.dorvofen.location.LocationStatus;
import java.io.IOException;

public final class NavLocationRecord extends LocationState implements AndroidMeasurement {

  private static LogRecordType type = LogRecordType.ANDROID_NAV_LOCATION;

  /**
   * These are boxed values, so null is allowed by the constructors. When a record is built from
   * JSON, the builder's validate rejects null first.
   */
  public final Double posStdDev;
  public final Double heading;
  public final LocationStatus locationStatus;
  public final LocationSource navFilterStatus;
  public final MotionActivity motionStatus;

  public NavLocationRecord(final LogRecordTime aLogRecordTime,
      final Coordinate3D aPosition,
      final Double aPosStdDev,
      final Double aHeading,
      final LocationStatus aLocationStatus,
      final LocationSource aNavFilterStatus,
      final MotionActivity aMotionStatus) {

    super(aLogRecordTime, aPosition);
    this.posStdDev = aPosStdDev;
    this.heading = aHeading;
    this.locationStatus = aLocationStatus;
    this.navFilterStatus = aNavFilterStatus;
    this.motionStatus = aMotionStatus;
  }


  /**
   * Takes the base location from an existing LocationState; NavLocationRecordBuilder.build uses
   * this constructor.
   */
  public NavLocationRecord(final LocationState locationState,
      final Double aPosStdDev,
      final Double aHeading,
      final LocationStatus aLocationStatus,
      final LocationSource aNavFilterStatus,
      final MotionActivity aMotionStatus) {

    super(locationState);
    this.posStdDev = aPosStdDev;
    this.heading = aHeading;
    this.locationStatus = aLocationStatus;
    this.navFilterStatus = aNavFilterStatus;
    this.motionStatus = aMotionStatus;
  }

  @Override
  public LogRecordType getLogRecordType() {
    return type;
  }

  @Override
  public String toString() {
    // Lists the nav fields first, then the inherited logRecordTime, floor, latitude and longitude,
    // with floor labelled floorNr.
    final StringBuilder sb = new StringBuilder();
    sb.append("NavLocation [posStdDev=");
    sb.append(this.posStdDev);
    sb.append(", heading=");
    sb.append(this.heading);
    sb.append(", locationStatus=");
    sb.append(this.locationStatus);
    sb.append(", navFilterStatus=");
    sb.append(this.navFilterStatus);
    sb.append(", motionStatus=");
    sb.append(this.motionStatus);
    sb.append(", logRecordTime=");
    sb.append(this.logRecordTime);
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

    // Resolves to the builder's overload taking a NavLocationRecord, which writes the base
    // location state before the nav fields.
    final NavLocationRecordBuilder codec = new NavLocationRecordBuilder();

    codec.write(jw, this);
  }



  @Override
  public int hashCode() {
    // Starts from the LocationState hash, then folds in heading, locationStatus, motionStatus,
    // navFilterStatus and posStdDev, multiplying by 31 at each step. A null field adds 0.
    int temp = 31 * super.hashCode() + (this.heading == null ? 0 : this.heading.hashCode());
    temp = 31 * temp + (this.locationStatus == null ? 0 : this.locationStatus.hashCode());
    temp = 31 * temp + (this.motionStatus == null ? 0 : this.motionStatus.hashCode());
    temp = 31 * temp + (this.navFilterStatus == null ? 0 : this.navFilterStatus.hashCode());
    temp = 31 * temp + (this.posStdDev == null ? 0 : this.posStdDev.hashCode());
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
    // Because of this class check after super.equals, only another NavLocationRecord can be equal.
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final NavLocationRecord other = (NavLocationRecord) obj;
    // Double.equals compares bit patterns, so a heading of 0.0 differs from -0.0 while NaN equals
    // NaN. The same holds for posStdDev below.
    if (this.heading == null) {
      if (other.heading != null) {
        return false;
      }
    } else if (!this.heading.equals(other.heading)) {
      return false;
    }
    // The three status values are compared with !=, by reference.
    if (this.locationStatus != other.locationStatus) {
      return false;
    }
    if (this.motionStatus != other.motionStatus) {
      return false;
    }
    if (this.navFilterStatus != other.navFilterStatus) {
      return false;
    }
    if (this.posStdDev == null) {
      if (other.posStdDev != null) {
        return false;
      }
    } else if (!this.posStdDev.equals(other.posStdDev)) {
      return false;
    }
    return true;
  }

}
