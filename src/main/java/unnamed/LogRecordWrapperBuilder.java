/*
 * Reads and writes one timestamped log record as a JSON object with writeTimeMs1970, type and data
 * fields. readField collects the fields and picks a record-specific adapter for data from the type
 * read earlier. validate checks that all three fields are present and that the data's own type
 * agrees with the type field. build wraps the time and data in a LogRecordWrapper and drops the
 * separate type. Writing goes the other way and takes the type code from the data object itself.
 */
package unnamed;

import com.dorvofen.location.ParseException;
import com.dorvofen.location.MissingFieldException;
import com.dorvofen.location.LocationException;
import java.io.IOException;

public final class LogRecordWrapperBuilder extends JsonAdapter {

  /**
   * Boxed so that null means the field was never read, which validate relies on.
   */
  private Long               writeTimeMs1970;
  private LogRecordType      type;
  private LogRecordData data;

  public LogRecordWrapperBuilder() {
    this.writeTimeMs1970 = null;
    this.type = null;
    this.data = null;
  }

  @Override
  public void validate() throws MissingFieldException {

    if (this.writeTimeMs1970 == null) {
      throw new MissingFieldException("writeTimeMs1970 field is missing");
    }

    if (this.type == null) {
      throw new MissingFieldException("type field is missing");
    }

    if (this.data == null) {
      throw new MissingFieldException("data field is missing");
    }

    // A mismatch here means the adapter chosen for the type field produced data that reports a
    // different LogRecordType.
    if (!this.type.equals(this.data.getLogRecordType())) {
      throw new MissingFieldException(
          "log data type mismatch, has a new LogRecord type been added and not been added to the"
              + " silly switch case in LogRecordWrapper.updateField()?");
    }
  }

  @Override
  public boolean readField(final String fieldName, final JsonReader reader)
      throws ParseException,
        LocationException,
        IOException {
    if ("writeTimeMs1970".equals(fieldName)) {
      this.writeTimeMs1970 = reader.getLongValue();
      return true;
    } else if ("type".equals(fieldName)) {
      // A code unknown to LogRecordType, or null text, becomes UNKNOWN instead of failing, so the
      // data branch below skips that payload.
      try {
        this.type = LogRecordType.fromCode(reader.getText());
      } catch (final IllegalArgumentException e) {
        this.type = LogRecordType.UNKNOWN;
      }
      return true;
    } else if ("data".equals(fieldName)) {

      // The data adapter depends on the type, so the type field must come before data in the JSON.
      // The reverse order fails here; the data is not buffered for later.
      if (this.type == null) {
        throw new LocationException("type field is missing!");
      }

      // Each case hands the same reader to a fresh adapter for that record type. The result is
      // cast to LogRecordData, so an adapter that returns another kind of Entity fails with
      // ClassCastException.
      switch (this.type) {
      case ANDROID_HEADING:
        this.data = (LogRecordData) new AndroidHeadingBuilder().read(reader);
        break;
      case ANDROID_ACCELEROMETER:
        this.data = (LogRecordData) new AndroidAccelerometerMeasurementAdapter().read(reader);
        break;
      case ANDROID_BUILD:
        this.data = (LogRecordData) new AndroidBuildInfoAdapter().read(reader);
        break;
      case ANDROID_SETTINGS:
        // FIXME: implement
        throw new LocationException("TBD!");
      case ANDROID_GENERIC_BLE:
        this.data = (LogRecordData) new AndroidGenericBleMeasurementBuilder().read(reader);
        break;
      case ANDROID_RAW_BLE:
        this.data = (LogRecordData) new AndroidRawBleMeasurementCodec().read(reader);
        break;
      case ANDROID_GYROSCOPE:
        this.data = (LogRecordData) new GyroscopeMeasurementAdapter().read(reader);
        break;
      case ANDROID_GYROSCOPE_BIAS:
        this.data = (LogRecordData) new AndroidSensorAdapter().read(reader);
        break;
      case ANDROID_IBEACON:
        this.data = (LogRecordData) new IbeaconMeasurementAdapter().read(reader);
        break;
      case ANDROID_MAGNETOMETER:
        this.data = (LogRecordData) new AndroidMagnetometerMeasurementCodec().read(reader);
        break;
      case ANDROID_PRESSURE:
        this.data = (LogRecordData) new AndroidPressureMeasurementCodec().read(reader);
        break;
      case ANDROID_PROXIMITY:
        this.data = (LogRecordData) new AndroidProximityMeasurementCodec().read(reader);
        break;
      case ANDROID_LIGHT:
        this.data = (LogRecordData) new AndroidLightMeasurementCodec().read(reader);
        break;
      case ANDROID_DEVICE_ROTATION_STATE:
        this.data = (LogRecordData) new AndroidDeviceRotationStateAdapter().read(reader);
        break;
      case ANDROID_WIFI_SCAN:
        this.data = (LogRecordData) new WifiScanAdapter().read(reader);
        break;
      case ANDROID_BLE_SCAN:
        this.data = (LogRecordData) new BleScanBuilder().read(reader);
        break;
      case ANDROID_NAV_LOCATION:
        this.data = (LogRecordData) new NavLocationRecordBuilder().read(reader);
        break;
      // MAP data is parsed by a static method and needs no cast.
      case MAP:
        this.data = BuildingMap.parse(reader);
        break;
      case LOG_FILE_INFO:
        this.data = (LogRecordData) new LogUploadSerializer().read(reader);
        break;
      case ANDROID_MOTION_STATE:
        this.data = (LogRecordData) new MotionStateRecordBuilder().read(reader);
        break;
      case ANDROID_SENSOR_POWER_MODE:
        this.data = (LogRecordData) new SensorPowerModeRecordBuilder().read(reader);
        break;
      case ANDROID_TAP_LOCATION:
        this.data = (LogRecordData) new TapLocationRecordBuilder().read(reader);
        break;
      case IOS_ACCELEROMETER:
        this.data = (LogRecordData) new IosAccelerometerBuilder().read(reader);
        break;
      case IOS_GYROSCOPE:
        this.data = (LogRecordData) new IosGyroscopeMeasurementAdapter().read(reader);
        break;
      case IOS_GYROSCOPE_BIAS:
        this.data = (LogRecordData) new GyroscopeBiasMeasurementAdapter().read(reader);
        break;
      case IOS_MAGNETOMETER:
        this.data = (LogRecordData) new MagnetometerMeasurementAdapter().read(reader);
        break;
      case IOS_PRESSURE:
        this.data = (LogRecordData) new AndroidPressureMeasurementCodec().read(reader);
        break;
      // Besides the listed types, any constant without its own case, such as ANDROID_USER_SURVEY,
      // also lands here.
      case ANDROID_INIT_LOCATION:
      case IOS_BLE_SCAN:
      case IOS_GENERIC_BLE:
      case IOS_IBEACON:
      case IOS_RAW_BLE:
      case UNKNOWN:
      default: {
        // unsupported record types keep a placeholder and skip their data
        this.data = new UnknownLogRecordData();
        reader.skipChildren();
      }
      }

      return true;
    }

    // Field names other than the three above are not consumed and yield false.
    return false;
  }

  @Override
  public void write(final JsonWriter writer, final Entity d) throws IOException {

    // The cast requires a LogRecordWrapper, and its data must be non-null because both the type
    // code and the body are taken from it.
    final LogRecordWrapper out = (LogRecordWrapper) d;

    writer.writeNumberField("writeTimeMs1970", out.writeTimeMs1970);
    // The type code comes from the data, not from a stored type, so the written type always
    // matches the payload that follows.
    writer.writeString("type", out.data.getLogRecordType().code);
    // The data fields are nested in an object named data, which is the shape readField expects
    // when it dispatches on the type.
    writer.writeObjectFieldStart("data");
    out.data.writeJson(writer);
    writer.endObject();
  }

  @Override
  public Entity build() {
    // type is not passed on because LogRecordWrapper keeps only time and data. A null
    // writeTimeMs1970 would fail here on unboxing, so validate must pass first.
    return new LogRecordWrapper(this.writeTimeMs1970, this.data);
  }
}
