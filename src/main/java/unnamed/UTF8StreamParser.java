/*
 * Maps JsonReader calls onto a jackson-core parser over the input stream, copying each jackson
 * token into the inherited currentToken. The parser only exists once build has run, so build must
 * follow the constructor before any read or close; features are kept on the inherited field.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.io.IOContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * The project's JsonReader over jackson-core's byte-stream parser, which does the parsing.
 */
public final class UTF8StreamParser extends JsonReader {
    private static final com.fasterxml.jackson.core.JsonFactory JACKSON = new com.fasterxml.jackson.core.JsonFactory();

    private final InputStream in;
    private JsonParser parser;

    public UTF8StreamParser(IOContext ctxt, InputStream in) {
        this.in = in;
    }

    /**
     * jackson-core's parser keeps symbol tables of its own, so the factory's are not consulted.
     */
    public UTF8StreamParser build(int features, ObjectCodec codec, IntArrayMap byteSymbols,
            StringInterner charSymbols) throws IOException {
        this.features = features;
        // Each build call creates a fresh parser over the same stream.
        parser = JACKSON.createParser(in);
        parser.setCodec(codec);
        return this;
    }

    @Override
    public void close() throws IOException {
        parser.close();
    }

    @Override
    public JsonToken nextToken() throws IOException {
        parser.nextToken();
        // Tokens are mapped by enum name, so each jackson token met must have a JsonToken constant
        // of the same name; at the end of input jackson gives null, which stays null.
        return currentToken = toToken(parser.currentToken());
    }

    @Override
    public JsonReader skipChildren() throws IOException {
        // On a start token jackson moves to the matching end token, on any other token it stays
        // put; currentToken follows in both cases.
        parser.skipChildren();
        currentToken = toToken(parser.currentToken());
        return this;
    }

    @Override
    public String getCurrentName() {
        try {
            return parser.currentName();
        } catch (IOException e) {
            // A name that can't be read comes back as null instead of an exception.
            return null;
        }
    }

    @Override
    public JsonLocation getCurrentLocation() {
        com.fasterxml.jackson.core.JsonLocation loc = parser.currentLocation();
        // The location names the input stream as its source and carries jackson's character
        // offset, line and column.
        return new JsonLocation(in, loc.getCharOffset(), loc.getLineNr(), loc.getColumnNr());
    }

    @Override
    public String getText() throws IOException {
        return parser.getText();
    }

    @Override
    public int getIntValue() throws IOException {
        return parser.getIntValue();
    }

    @Override
    public long getLongValue() throws IOException {
        return parser.getLongValue();
    }

    @Override
    public double getDoubleValue() throws JsonParseException {
        try {
            return parser.getDoubleValue();
        } catch (IOException e) {
            // The wrapped exception keeps its cause and adds where in the input the bad number
            // was.
            throw new JsonParseException(e.getMessage(), getCurrentLocation(), e);
        }
    }

    private static JsonToken toToken(com.fasterxml.jackson.core.JsonToken token) {
        return token == null ? null : JsonToken.valueOf(token.name());
    }
}
