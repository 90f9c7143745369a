package unnamed;

import java.io.IOException;

public interface LocationStateOrBuilder extends Entity {
    /**
     * Implementations return the log record type for this state.
     */
    LogRecordType groupSubMaps();

    void writeJson(JsonWriter jsonWriter) throws IOException;

    @Override
    int hashCode();

    @Override
    boolean equals(Object object);
}
