/*
 * Holds one Android Bluetooth Low Energy reading (receive time, parsed beacon name, signal
 * strength and frequency) and serializes it as JSON. Either constructor fills it, and the one
 * taking a raw reading parses the raw name. Equality and hashing cover all five fields. writeJson
 * hands the object to the builder's static write, which reads the package-private fields directly.
 */
package unnamed;

import java.io.IOException;

public final class AndroidGenericBleMeasurement
  implements AndroidMeasurement, LocationMeasurement
{
  LogRecordTime logRecordTime;
  public BeaconName id;
  double rssi;
  int frequency = -1;
  /**
   * Always "[BLE]". It takes part in equals, hashCode and toString, but it is not written to JSON
   * and getCapabilities does not return it.
   */
  private String capabilities = "[BLE]";
  private static LogRecordType type = LogRecordType.ANDROID_GENERIC_BLE;
  
  public AndroidGenericBleMeasurement(LogRecordTime logRecordTime, BeaconName id, double rssi, int frequency)
  {
    this.logRecordTime = logRecordTime;
    this.id = id;
    this.rssi = rssi;
    this.frequency = frequency;
  }
  
  public AndroidGenericBleMeasurement(AndroidRawBleMeasurement raw)
  {
    // Frequency is set to 2400 for every raw reading instead of being taken from the raw record.
    this(raw.getLogRecordTime(), BeaconName.parse(raw.name), raw.getRssi(), 2400);
  }
  
  @Override
  public final boolean isIos()
  {
    // Compares two fixed constants, so the answer is the same for every instance and no field is
    // read.
    return OsType.ANDROID.equals(OsType.IOS);
  }
  
  @Override
  public final boolean isAndroid()
  {
    return OsType.ANDROID.equals(OsType.ANDROID);
  }
  
  @Override
  public final BeaconType getCapabilities()
  {
    // Returns the beacon name's type, not the capabilities string.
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
    // Reads the receive time through logRecordTime, so a null logRecordTime throws
    // NullPointerException here.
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
    // Folds the fields in the same order that equals checks them, using 31 as the multiplier and 0
    // for a null reference.
    int result = (((31 + (this.capabilities == null ? 0 : this.capabilities.hashCode())) * 31 + this.frequency) * 31 + (this.id == null ? 0 : this.id.hashCode())) * 31 + (this.logRecordTime == null ? 0 : this.logRecordTime.hashCode());
    long rssiBits = Double.doubleToLongBits(this.rssi);
    // Folds the 64-bit pattern of rssi into an int by XOR of its high and low halves, which
    // matches equals comparing rssi by bits.
    return result * 31 + (int)(rssiBits ^ rssiBits >>> 32);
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
    AndroidGenericBleMeasurement other = (AndroidGenericBleMeasurement)obj;
    if (this.capabilities == null)
    {
      if (other.capabilities != null) {
        return false;
      }
    }
    else if (!this.capabilities.equals(other.capabilities)) {
      return false;
    }
    if (this.frequency != other.frequency) {
      return false;
    }
    if (this.id == null)
    {
      if (other.id != null) {
        return false;
      }
    }
    else if (!this.id.equals(other.id)) {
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
    // Comparing bit patterns makes two NaN readings equal, while 0.0 and -0.0 differ because their
    // bits differ.
    if (Double.doubleToLongBits(this.rssi) != Double.doubleToLongBits(other.rssi)) {
      return false;
    }
    return true;
  }
  
  @Override
  public final void writeJson(JsonWriter jsonWriter)
    throws IOException
  {
    AndroidGenericBleMeasurementBuilder.write(jsonWriter, this);
  }
}
