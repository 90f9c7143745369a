package unnamed;

/**
 * Gyroscope measurement taken on an Android device.
 */
public final class AndroidGyroscopeMeasurement extends GyroMeasurement implements AndroidMeasurement {
	/**
	 * Sensor measurement.
	 * @param receiveTimestamp  when did the OS notify us about the event?
	 * @param deviceTimestamp   when did the hardware take the reading?
	 * @param rotationX gyroscope rotation around X axis.
	 * @param rotationY gyroscope rotation around Y axis.
	 * @param rotationZ gyroscope rotation around Z axis.
	 */
	public AndroidGyroscopeMeasurement(final LogRecordTime receiveTimestamp, final long deviceTimestamp, final double rotationX, final double rotationY, final double rotationZ) {
		// The receive time comes from the log record while the device timestamp is the hardware's
		// own clock value; both are kept as given.
		super(receiveTimestamp, deviceTimestamp, rotationX, rotationY, rotationZ);
	}


	/**
	 * Creates an Android gyroscope measurement from a generic gyroscope measurement.
	 * @param measurementWithBias  gyroscope measurement to copy.
	 */
	public AndroidGyroscopeMeasurement(GyroMeasurement measurementWithBias) {
		// Copies a generic measurement, so a parsed GyroMeasurement can be re-tagged as Android
		// data.
		super(measurementWithBias);
	}

	/**
	 * Shared by every instance; this is what marks the record as Android gyroscope data in logs.
	 */
	private static LogRecordType measurementType = LogRecordType.ANDROID_GYROSCOPE;

	@Override
	public LogRecordType getLogRecordType() {
		return measurementType;
	}

}
