/*
 * Abstract pull-style JSON reader. Subclasses advance through tokens with nextToken and expose the
 * current token's text, numbers and location. This class supplies feature checks, boolean reading
 * and the creation of parse exceptions, which attach the current location.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class JsonReader implements Closeable {
    public JsonToken currentToken;
    public int features;

    public abstract void close() throws IOException;

    public final boolean isEnabled(com.fasterxml.jackson.core.JsonParser.Feature f) {
        // Feature f is on when bit f.ordinal() is set in features; ordinal 3 tests mask 8.
        return (features & 1 << f.ordinal()) != 0;
    }

    public abstract JsonToken nextToken() throws IOException;

    public abstract JsonReader skipChildren() throws IOException;

    public final JsonToken getCurrentToken() {
        return currentToken;
    }

    public abstract String getCurrentName();

    public abstract JsonLocation getCurrentLocation();

    public abstract String getText() throws IOException;

    public abstract int getIntValue() throws IOException;

    public abstract long getLongValue() throws IOException;

    public abstract double getDoubleValue() throws JsonParseException;

    public final boolean getBooleanValue() throws JsonParseException {
        if (currentToken == JsonToken.VALUE_TRUE) {
            return true;
        }

        if (currentToken == JsonToken.VALUE_FALSE) {
            return false;
        }
        // Any token other than true or false, including a null current token, raises a parse error
        // at the current location.
        throw new JsonParseException("Current token (" + currentToken +
                ") not of boolean type", getCurrentLocation());
    }


    public final JsonParseException createParseException(String msg) {
        return new JsonParseException(msg, getCurrentLocation());
    }

}
