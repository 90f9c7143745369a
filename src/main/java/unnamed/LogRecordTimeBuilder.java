/*
 * Reads the two receive-time numbers of a LogRecordTime from JSON by field name, checks that both
 * arrived, and builds the value; writing emits the same two names. It serves as the nested reader
 * and writer for the logRecordTime field of a location state.
 */
package unnamed;

import com.dorvofen.location.MissingFieldException;
import java.io.IOException;

public final class LogRecordTimeBuilder extends JsonAdapter {
    private Long receiveTimeMs1970 = null;
    private Long receiveTimeNs = null;

    public LogRecordTimeBuilder() {
    }

    @Override
    public final void validate() throws MissingFieldException {
        if (this.receiveTimeMs1970 == null) {
            throw new MissingFieldException("receiveTimeMs1970 field is missing");
        } else if (this.receiveTimeNs == null) {
            throw new MissingFieldException("receiveTimeNs field is missing");
        }
    }

    @Override
    public final boolean readField(String name, JsonReader jsonReader) throws IOException {
        if ("receiveTimeMs1970".equals(name)) {
            this.receiveTimeMs1970 = jsonReader.getLongValue();
        } else if ("receiveTimeNs".equals(name)) {
            this.receiveTimeNs = jsonReader.getLongValue();
        } else {
            return false;
        }
        return true;
    }

    public static void writeLogRecordTime(JsonWriter jsonWriter, LogRecordTime logRecordTime) throws IOException {
        // Writes only the two number fields, not an enclosing object, so the caller must open and
        // close one, as writeLocationState does around this call.
        jsonWriter.writeNumberField("receiveTimeMs1970", logRecordTime.receiveTimeMs1970);
        jsonWriter.writeNumberField("receiveTimeNs", logRecordTime.receiveTimeNs);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Entity entity) throws IOException {
        LogRecordTime logRecordTime = (LogRecordTime) entity;
        writeLogRecordTime(jsonWriter, logRecordTime);
    }

    @Override
    public final Entity build() {
        // Unboxing throws NullPointerException if either field was never read; validate names the
        // missing one instead.
        return new LogRecordTime(this.receiveTimeMs1970.longValue(), this.receiveTimeNs.longValue());
    }
}
