/*
 * Log record pairing a log time with an AppStateBucket sensor power mode. It reports
 * ANDROID_SENSOR_POWER_MODE as its type and serializes itself through
 * SensorPowerModeRecordBuilder.
 */
package unnamed;

import java.io.IOException;

public final class SensorPowerModeRecord implements AndroidMeasurement {

  private static LogRecordType type = LogRecordType.ANDROID_SENSOR_POWER_MODE;

  public final AppStateBucket  sensorPowerMode;

  LogRecordTime                logRecordTime;



  public SensorPowerModeRecord(final LogRecordTime aLogRecordTime,
      final AppStateBucket aSensorPowerMode) {
    super();

    this.sensorPowerMode = aSensorPowerMode;
    this.logRecordTime = aLogRecordTime;
  }



  @Override
  public LogRecordType getLogRecordType() {
    return type;
  }

  @Override
  public String toString() {
    // Plain text with no brackets, in the form "SensorPowerModeRecord: logRecordTime=…,
    // sensorPowerMode=…".
    final StringBuilder sb = new StringBuilder();
    sb.append("SensorPowerModeRecord: ");
    sb.append("logRecordTime=");
    sb.append(this.logRecordTime);
    sb.append(", ");
    sb.append("sensorPowerMode=");
    sb.append(this.sensorPowerMode);
    return sb.toString();
  }

  @Override
  public int hashCode() {
    // Both fields feed the hash, multiplied by 31 at each step, and a null logRecordTime counts as
    // 0. equals checks the same two fields.
    int temp = 31 + (this.logRecordTime == null ? 0 : this.logRecordTime.hashCode());
    temp = 31 * temp + (this.sensorPowerMode == null ? 0 : this.sensorPowerMode.hashCode());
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
    final SensorPowerModeRecord other = (SensorPowerModeRecord) obj;
    if (this.logRecordTime == null) {
      if (other.logRecordTime != null) {
        return false;
      }
    } else if (!this.logRecordTime.equals(other.logRecordTime)) {
      return false;
    }
    // sensorPowerMode is compared with !=, by reference, while logRecordTime uses equals, with
    // null equal to null.
    if (this.sensorPowerMode != other.sensorPowerMode) {
      return false;
    }
    return true;
  }


  @Override
  public void writeJson(final JsonWriter jw) throws IOException {
    // codec.write(jw, this) picks the static overload taking a SensorPowerModeRecord, so no cast
    // through Entity happens.
    final SensorPowerModeRecordBuilder codec = new SensorPowerModeRecordBuilder();

    codec.write(jw, this);
  }

}
