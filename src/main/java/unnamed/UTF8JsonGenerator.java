/*
 * Maps each JsonWriter call one-to-one onto a jackson-core JsonGenerator made by open, either over
 * a byte stream in UTF-8 or, through WriterBasedGenerator, over a Writer. jackson-core checks the
 * JSON structure, so a value written where a field name is due throws.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.io.IOContext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * The project's JsonWriter over jackson-core's generator, which does the writing. The target
 * stream is flushed on close but left open for its owner.
 */
public class UTF8JsonGenerator extends JsonWriter {
    /**
     * One factory serves every generator; with AUTO_CLOSE_TARGET off, closing a generator flushes
     * its output but leaves the stream or Writer open.
     */
    static final com.fasterxml.jackson.core.JsonFactory JACKSON = new com.fasterxml.jackson.core.JsonFactory()
            .disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);

    private final JsonGenerator out;

    /**
     * Calls open with no Writer, so this path always writes UTF-8 bytes to the stream.
     */
    public UTF8JsonGenerator(IOContext ctxt, int features, ObjectCodec codec, OutputStream out) {
        this(open(out, null), codec);
    }

    /**
     * jackson-core declares IOException here but only builds the generator, so none is expected.
     */
    static JsonGenerator open(OutputStream out, Writer w) {
        // A null Writer selects the byte-stream generator; otherwise the Writer receives
        // characters and does its own encoding.
        try {
            return w == null ? JACKSON.createGenerator(out, JsonEncoding.UTF8) : JACKSON.createGenerator(w);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    UTF8JsonGenerator(JsonGenerator out, ObjectCodec codec) {
        this.out = out;
        // The codec is handed to jackson-core's generator itself.
        out.setCodec(codec);
    }

    @Override
    public void writeStartArray() throws IOException {
        out.writeStartArray();
    }

    @Override
    public void writeEndArray() throws IOException {
        out.writeEndArray();
    }

    @Override
    public void writeStartObject() throws IOException {
        out.writeStartObject();
    }

    @Override
    public void writeEndObject() throws IOException {
        out.writeEndObject();
    }

    @Override
    public void writeFieldName(String name) throws IOException {
        out.writeFieldName(name);
    }

    @Override
    public void writeString(String text) throws IOException {
        out.writeString(text);
    }

    @Override
    public void writeRaw(String text) throws IOException {
        // Text goes out verbatim with no separator and no structure check, unlike writeRawValue,
        // which counts as a value and gets a comma where one is needed.
        out.writeRaw(text);
    }

    @Override
    public void writeNumber(int i) throws IOException {
        out.writeNumber(i);
    }

    @Override
    public void writeNumber(long l) throws IOException {
        out.writeNumber(l);
    }

    @Override
    public void writeNumber(double d) throws IOException {
        out.writeNumber(d);
    }

    @Override
    public void writeRawValue(String text) throws IOException {
        out.writeRawValue(text);
    }

    @Override
    public void writeBoolean(boolean state) throws IOException {
        out.writeBoolean(state);
    }

    @Override
    public void writeNull() throws IOException {
        out.writeNull();
    }

    @Override
    public void close() throws IOException {
        // By default jackson-core also ends any array or object still open before it flushes.
        out.close();
    }
}
