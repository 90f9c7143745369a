/*
 * Magnetometer reading tagged ANDROID_MAGNETOMETER. Its fields and other behaviour come from
 * MagnetometerMeasurement. The copy constructor lets AndroidMagnetometerMeasurementCodec wrap the
 * generic measurement it has decoded, so that the Android record type is reported.
 */
package unnamed;

/**
 * Android magnetometer sensor measurement
 *
 */
public final class AndroidMagnetometerMeasurement
		extends MagnetometerMeasurement implements AndroidMeasurement {
  public AndroidMagnetometerMeasurement(LogRecordTime logRecordTime, long time, double magneticX, double magneticY,
      double magneticZ) {
    super(logRecordTime, time, magneticX, magneticY, magneticZ);
  }

  public AndroidMagnetometerMeasurement(MagnetometerMeasurement measurement) {
    super(measurement);
  }

  private static LogRecordType measurementType = LogRecordType.ANDROID_MAGNETOMETER;

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}
}
