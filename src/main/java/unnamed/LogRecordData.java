package unnamed;

import java.io.IOException;

public interface LogRecordData extends Entity {
    /**
     * Implementations return the log record type of this record.
     */
    LogRecordType getLogRecordType();

    void writeJson(JsonWriter jsonWriter) throws IOException;

    /**
     * Implementations must keep hashCode consistent with equals, as the Object contract requires.
     */
    @Override
    int hashCode();

    @Override
    boolean equals(Object object);
}
