package unnamed;

/**
 * Marker type for the log records of Android readings.
 */
public interface AndroidMeasurement extends LogRecordData {

}
