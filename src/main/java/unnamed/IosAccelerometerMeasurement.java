/*
 * Copies an accelerometer measurement and tags it as a log record whose type is always
 * IOS_ACCELEROMETER, held in a static field.
 */
package unnamed;

public final class IosAccelerometerMeasurement extends AccelerometerMeasurement implements LogRecordData {
    private static LogRecordType sensorType = LogRecordType.IOS_ACCELEROMETER;
    
    public IosAccelerometerMeasurement(AccelerometerMeasurement m) {
        super(m);
    }
    
    @Override
    public final LogRecordType getLogRecordType() {
        return sensorType;
    }
}
