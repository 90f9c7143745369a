/*
 * Groups the readings of one Bluetooth scan into iBeacon and generic lists under a shared receive
 * time, and serializes them through the builder's static write. The fields are package-private so
 * that writer can read them. equals compares both lists element by element through List.equals,
 * together with the time, and hashCode covers the same three fields.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class BleScan
  implements AndroidMeasurement
{
  LogRecordTime logRecordTime;
  List<AndroidIbeaconMeasurement> iBeaconMeasurements;
  List<AndroidGenericBleMeasurement> genericBleMeasurements;
  private static LogRecordType type = LogRecordType.ANDROID_BLE_SCAN;
  
  public BleScan(LogRecordTime logRecordTime, List<AndroidIbeaconMeasurement> iBeaconMeasurements, List<AndroidGenericBleMeasurement> genericBleMeasurements)
  {
    this.logRecordTime = logRecordTime;
    this.iBeaconMeasurements = iBeaconMeasurements;
    this.genericBleMeasurements = genericBleMeasurements;
  }
  
  @Override
  public final LogRecordType getLogRecordType()
  {
    return type;
  }
  
  @Override
  public final String toString()
  {
    return "BleScan [logRecordTime=" + this.logRecordTime + ", iBeaconMeasurements=" + this.iBeaconMeasurements + ", genericBleMeasurements=" + this.genericBleMeasurements + "]";
  }
  
  @Override
  public final int hashCode()
  {
    // Hash order is generic list, then iBeacon list, then time. With all three null the result is
    // 31*(31+0)+0 = 961, times 31 = 29791, plus 0 = 29791.
    int i = (this.genericBleMeasurements == null ? 0 : this.genericBleMeasurements.hashCode());
    int j = 31 * (31 + i) + (this.iBeaconMeasurements == null ? 0 : this.iBeaconMeasurements.hashCode());
    int k = j * 31;
    LogRecordTime time = this.logRecordTime;
    // i is reused for the time's hash and stays 0 when the time is null.
    i = 0;
    if (time != null) {
      i = this.logRecordTime.hashCode();
    }
    return k + i;
  }
  
  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    BleScan other = (BleScan)obj;
    // A null list equals only another null list, so an empty list is not equal to null.
    if (this.genericBleMeasurements == null)
    {
      if (other.genericBleMeasurements != null) {
        return false;
      }
    }
    else if (!this.genericBleMeasurements.equals(other.genericBleMeasurements)) {
      return false;
    }
    if (this.iBeaconMeasurements == null)
    {
      if (other.iBeaconMeasurements != null) {
        return false;
      }
    }
    else if (!this.iBeaconMeasurements.equals(other.iBeaconMeasurements)) {
      return false;
    }
    if (this.logRecordTime == null)
    {
      if (other.logRecordTime != null) {
        return false;
      }
    }
    else if (!this.logRecordTime.equals(other.logRecordTime)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final void writeJson(JsonWriter jsonWriter)
    throws IOException
  {
    BleScanBuilder.write(jsonWriter, this);
  }
}
