package unnamed;

/**
 * Where TrackingController writes the log records it keeps.
 */
public interface LogRecordSink {
    /**
     * Called once for each kept record. The implementation decides where the record goes.
     */
    void append(LogRecordWrapper record);
}
