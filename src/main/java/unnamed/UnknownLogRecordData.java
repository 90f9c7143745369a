package unnamed;

/**
 * Stands in for the data of a log record whose type is not read; it writes nothing.
 */
public final class UnknownLogRecordData implements LogRecordData {

    @Override
    public LogRecordType getLogRecordType() {
        return LogRecordType.UNKNOWN;
    }

    /**
     * Writes nothing, so a record of unknown type adds no fields to the JSON output.
     */
    @Override
    public void writeJson(JsonWriter jsonWriter) {
    }
}
