package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * One BLE scan record grouping iBeacon and generic BLE measurements under a shared log time.
 */
public final class BleScan
  implements AndroidMeasurement
{
  LogRecordTime logRecordTime;
  List<AndroidIbeaconMeasurement> iBeaconMeasurements;
  List<AndroidGenericBleMeasurement> genericBleMeasurements;
  private static LogRecordType type = LogRecordType.ANDROID_BLE_SCAN;
  
  public BleScan(LogRecordTime paramLogRecordTime, List<AndroidIbeaconMeasurement> paramList, List<AndroidGenericBleMeasurement> paramList1)
  {
    this.logRecordTime = paramLogRecordTime;
    this.iBeaconMeasurements = paramList;
    this.genericBleMeasurements = paramList1;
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
    // Combines fields in the order generic, iBeacon, time, with null counting as 0, matching the
    // fields compared in equals.
    int i = (this.genericBleMeasurements == null ? 0 : this.genericBleMeasurements.hashCode());
    // With both lists null this is 31 * 31 = 961 before the time hash is added.
    int j = 31 * (31 + i) + (this.iBeaconMeasurements == null ? 0 : this.iBeaconMeasurements.hashCode());
    int k = j * 31;
    LogRecordTime localLogRecordTime = this.logRecordTime;
    i = 0;
    if (localLogRecordTime != null) {
      i = this.logRecordTime.hashCode();
    }
    return k + i;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    // Exact class match, not instanceof, so equality stays symmetric.
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    BleScan localBleScan = (BleScan)paramObject;
    if (this.genericBleMeasurements == null)
    {
      if (localBleScan.genericBleMeasurements != null) {
        return false;
      }
    }
    else if (!this.genericBleMeasurements.equals(localBleScan.genericBleMeasurements)) {
      return false;
    }
    if (this.iBeaconMeasurements == null)
    {
      if (localBleScan.iBeaconMeasurements != null) {
        return false;
      }
    }
    else if (!this.iBeaconMeasurements.equals(localBleScan.iBeaconMeasurements)) {
      return false;
    }
    if (this.logRecordTime == null)
    {
      if (localBleScan.logRecordTime != null) {
        return false;
      }
    }
    else if (!this.logRecordTime.equals(localBleScan.logRecordTime)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final void writeJson(JsonWriter paramJsonWriter)
    throws IOException
  {
    // The builder instance is discarded; write is static and only the class call matters.
    new BleScanBuilder();
    BleScanBuilder.write(paramJsonWriter, this);
  }
}
