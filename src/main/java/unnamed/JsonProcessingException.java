/*
 * IOException carrying an optional JsonLocation; getMessage appends that location, and toString
 * puts the class name in front.
 */
package unnamed;

import java.io.IOException;

@SuppressWarnings("serial")
public class JsonProcessingException extends IOException {
    private JsonLocation location;

    protected JsonProcessingException(String msg, JsonLocation loc,
            Throwable rootCause) {
        super(msg);
        // initCause runs only for a non-null cause, so without one the cause stays unset.
        if (rootCause != null) {
            initCause(rootCause);
        }

        location = loc;
    }

    protected JsonProcessingException(String msg, JsonLocation loc) {
        this(msg, loc, null);
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (msg == null) {
            msg = "N/A";
        }
        JsonLocation loc = location;
        if (loc != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append('\n');
            sb.append(" at ");
            sb.append(loc.toString());
            return sb.toString();
        }
        return msg;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + getMessage();
    }

}
