/*
 * Parse-error exception; every constructor hands its message, optional location and optional cause
 * to JsonProcessingException, which appends the location to getMessage.
 */
package unnamed;

@SuppressWarnings("serial")
public class JsonParseException extends JsonProcessingException {
    public JsonParseException(String msg) {
        super(msg, (JsonLocation) null);
    }

    public JsonParseException(String msg, JsonLocation loc) {
        super(msg, loc);
    }

    public JsonParseException(String msg, JsonLocation loc, Throwable root) {
        super(msg, loc, root);
    }

}
