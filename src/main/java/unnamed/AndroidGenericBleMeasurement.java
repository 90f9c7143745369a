package unnamed;

import java.io.IOException;

/**
 * A single BLE reading from Android: beacon id, RSSI and frequency, always tagged with the fixed
 * "[BLE]" capabilities string.
 */
public final class AndroidGenericBleMeasurement
  implements AndroidMeasurement, LocationMeasurement
{
  LogRecordTime logRecordTime;
  public BeaconName id;
  double rssi;
  /**
   * Defaults to -1 but every constructor overwrites it.
   */
  int frequency = -1;
  private String capabilities = "[BLE]";
  private static LogRecordType type = LogRecordType.ANDROID_GENERIC_BLE;
  
  public AndroidGenericBleMeasurement(LogRecordTime paramLogRecordTime, BeaconName paramBeaconName, double paramDouble, int paramInt)
  {
    this.logRecordTime = paramLogRecordTime;
    this.id = paramBeaconName;
    this.rssi = paramDouble;
    this.frequency = paramInt;
  }
  
  public AndroidGenericBleMeasurement(AndroidRawBleMeasurement paramAndroidRawBleMeasurement)
  {
    // Raw readings carry no frequency, so 2400 is filled in; the name goes through
    // BeaconName.parse.
    this(paramAndroidRawBleMeasurement.getLogRecordTime(), BeaconName.parse(paramAndroidRawBleMeasurement.name), paramAndroidRawBleMeasurement.getRssi(), Integer.valueOf(2400).intValue());
  }
  
  @Override
  public final boolean isIos()
  {
    // Compares two distinct constants, so this always returns false for this Android-only type.
    return OsType.ANDROID.equals(OsType.IOS);
  }
  
  @Override
  public final boolean isAndroid()
  {
    // Always true for the same reason.
    return OsType.ANDROID.equals(OsType.ANDROID);
  }
  
  @Override
  public final BeaconType getCapabilities()
  {
    // Reports the beacon type taken from the id, not the capabilities string.
    return this.id.getType();
  }
  
  @Override
  public final LogRecordType getLogRecordType()
  {
    return type;
  }
  
  @Override
  public final LogRecordTime getLogRecordTime()
  {
    return this.logRecordTime;
  }
  
  @Override
  public final Double getRssi()
  {
    return Double.valueOf(this.rssi);
  }
  
  @Override
  @Deprecated
  public final Long getTimestamp()
  {
    // Returns the receive time in nanoseconds from the log time; throws if logRecordTime is null.
    return this.logRecordTime.receiveTimeNs;
  }
  
  @Override
  public final QuantityIdentifier getSource()
  {
    return this.id;
  }
  
  @Override
  public final Integer getFrequency()
  {
    return Integer.valueOf(this.frequency);
  }
  
  @Override
  public final String toString()
  {
    return "AndroidGenericBleMeasurement [logRecordTime=" + this.logRecordTime + ", id=" + this.id + ", rssi=" + this.rssi + ", frequency=" + this.frequency + ", capabilities=" + this.capabilities + "]";
  }
  
  @Override
  public final int hashCode()
  {
    // Field order capabilities, frequency, id, time, rssi must stay in step with equals so equal
    // objects hash alike.
    int i = (((31 + (this.capabilities == null ? 0 : this.capabilities.hashCode())) * 31 + this.frequency) * 31 + (this.id == null ? 0 : this.id.hashCode())) * 31 + (this.logRecordTime == null ? 0 : this.logRecordTime.hashCode());
    long l = Double.doubleToLongBits(this.rssi);
    // Folds the 64 bit rssi pattern into an int by XOR of its high and low halves, as
    // Double.hashCode does.
    return i * 31 + (int)(l ^ l >>> 32);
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
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    AndroidGenericBleMeasurement localAndroidGenericBleMeasurement = (AndroidGenericBleMeasurement)paramObject;
    if (this.capabilities == null)
    {
      if (localAndroidGenericBleMeasurement.capabilities != null) {
        return false;
      }
    }
    else if (!this.capabilities.equals(localAndroidGenericBleMeasurement.capabilities)) {
      return false;
    }
    if (this.frequency != localAndroidGenericBleMeasurement.frequency) {
      return false;
    }
    if (this.id == null)
    {
      if (localAndroidGenericBleMeasurement.id != null) {
        return false;
      }
    }
    else if (!this.id.equals(localAndroidGenericBleMeasurement.id)) {
      return false;
    }
    if (this.logRecordTime == null)
    {
      if (localAndroidGenericBleMeasurement.logRecordTime != null) {
        return false;
      }
    }
    else if (!this.logRecordTime.equals(localAndroidGenericBleMeasurement.logRecordTime)) {
      return false;
    }
    // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0, consistent with
    // hashCode.
    if (Double.doubleToLongBits(this.rssi) != Double.doubleToLongBits(localAndroidGenericBleMeasurement.rssi)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final void writeJson(JsonWriter paramJsonWriter)
    throws IOException
  {
    new AndroidGenericBleMeasurementBuilder();
    AndroidGenericBleMeasurementBuilder.write(paramJsonWriter, this);
  }
}
