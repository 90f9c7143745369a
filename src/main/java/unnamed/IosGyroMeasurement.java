/*
 * Copies a gyroscope measurement and tags it as a log record whose type is always IOS_GYROSCOPE.
 */
package unnamed;

public final class IosGyroMeasurement extends GyroMeasurement implements LogRecordData {
    private static LogRecordType sensorType = LogRecordType.IOS_GYROSCOPE;
    
    public IosGyroMeasurement(GyroMeasurement m) {
        super(m);
    }
    
    @Override
    public final LogRecordType getLogRecordType() {
        return sensorType;
    }
}
