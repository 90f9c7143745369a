/*
 * Barometer reading tagged ANDROID_PRESSURE. Its storage and behaviour come from
 * PressureMeasurement, and the copy constructor lets the codec wrap a decoded generic measurement.
 */
package unnamed;

/**
 * Android barometer sensor measurement
 *
 */
public final class AndroidPressureMeasurement extends PressureMeasurement
		implements AndroidMeasurement {

  public AndroidPressureMeasurement(LogRecordTime logRecordTime, long time, double pressure) {
    super(logRecordTime, time, pressure);
  }

  public AndroidPressureMeasurement(PressureMeasurement measurement) {
    super(measurement);
  }

  private static LogRecordType measurementType = LogRecordType.ANDROID_PRESSURE;

	@Override
	public final LogRecordType getLogRecordType() {
		return measurementType;
	}
}
