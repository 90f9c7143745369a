/*
 * An accelerometer measurement with no extra fields; every instance reports the
 * ANDROID_ACCELEROMETER log record type through getLogRecordType.
 */
package unnamed;

public final class AndroidAccelerometerMeasurement extends AccelerometerMeasurement implements AndroidMeasurement {
    private static LogRecordType sensorType = LogRecordType.ANDROID_ACCELEROMETER;

    public AndroidAccelerometerMeasurement(LogRecordTime logRecord, long time, double xAcceleration, double yAcceleration, double zAcceleration) {
        super(logRecord, time, xAcceleration, yAcceleration, zAcceleration);
    }

    public AndroidAccelerometerMeasurement(AccelerometerMeasurement accelerometerMeasurement) {
        super(accelerometerMeasurement);
    }

    @Override
    public final LogRecordType getLogRecordType() {
        return sensorType;
    }
}
