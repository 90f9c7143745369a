/*
 * Maps each kind of log record to a short text code that serialized logs use as their "type"
 * value. Lookups work by constant name or by code. A code that matches nothing raises
 * IllegalArgumentException, which a caller can turn into UNKNOWN.
 */
package unnamed;

public enum LogRecordType {

  ANDROID_ACCELEROMETER("AACC"),
  ANDROID_GYROSCOPE("AGYRO"),
  ANDROID_GYROSCOPE_BIAS("AGYROBIAS"),
  ANDROID_MAGNETOMETER("AMAG"),
  ANDROID_PRESSURE("APRESSURE"),
  ANDROID_PROXIMITY("APROX"),
  ANDROID_LIGHT("ALIGHT"),
  ANDROID_DEVICE_ROTATION_STATE("AROT"),
  IOS_ACCELEROMETER("IACC"),
  IOS_GYROSCOPE("IGYRO"),
  IOS_GYROSCOPE_BIAS("IGYROBIAS"),
  IOS_MAGNETOMETER("IMAG"),
  IOS_PRESSURE("IPRESSURE"),
  LOG_FILE_INFO("LOGINFO"),
  ANDROID_BUILD("ABUILD"),
  ANDROID_SETTINGS("ASETTINGS"),
  MAP("MAP"),
  ANDROID_INIT_LOCATION("AINIT"),
  ANDROID_TAP_LOCATION("ATAP"),
  ANDROID_NAV_LOCATION("ANAV"),
  ANDROID_HEADING("AHEADING"),
  ANDROID_MOTION_STATE("AMOTION"),
  ANDROID_SENSOR_POWER_MODE("APOWER"),
  ANDROID_WIFI_SCAN("AWIFISCAN"),
  ANDROID_BLE_SCAN("ABLESCAN"),
  ANDROID_GENERIC_BLE("AGENBLE"),
  ANDROID_IBEACON("AIBEACON"),
  ANDROID_RAW_BLE("ARAWBLE"),
  IOS_BLE_SCAN("IBLESCAN"),
  IOS_GENERIC_BLE("IGENBLE"),
  IOS_IBEACON("IIBEACON"),
  IOS_RAW_BLE("IRAWBLE"),
  ANDROID_USER_SURVEY("ASURVEY"),
  UNKNOWN("UNKNOWN");

  /**
   * fromCode returns the first constant in declaration order whose code matches ignoring case, so
   * two codes that differ only in case would leave the later one unreachable.
   */
  final String code;


  public static LogRecordType[] getAll() {
    return LogRecordType.values();
  }

  /**
   * Matches the exact constant name, so "MAP" works and "map" throws IllegalArgumentException.
   */
  public static LogRecordType fromName(final String name) {
    return LogRecordType.valueOf(LogRecordType.class, name);
  }

  LogRecordType(final String code) {
    this.code = code;
  }


  /**
   * A linear scan over all constants: for example, "amotion" returns ANDROID_MOTION_STATE. A null
   * or unmatched code matches nothing and throws IllegalArgumentException with no message.
   */
  public static LogRecordType fromCode(final String code) {
    for (final LogRecordType ltlt : getAll()) {
      if (ltlt.code.equalsIgnoreCase(code)) {
        return ltlt;
      }
    }

    throw new IllegalArgumentException();
  }
}
