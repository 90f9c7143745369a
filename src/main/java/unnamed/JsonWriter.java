/*
 * Abstract streaming JSON writer. Subclasses implement the primitive writes for structure, names
 * and values. This class builds field helpers on top of them, each writing a field name followed
 * by either a value or an opening bracket or brace. It also adds alias methods that forward to
 * those helpers. The matching end call is left to the caller.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class JsonWriter implements Closeable {
    public abstract void writeStartArray() throws IOException;

    public abstract void writeEndArray() throws IOException;

    public abstract void writeStartObject() throws IOException;

    public abstract void writeEndObject() throws IOException;

    public abstract void writeFieldName(String name) throws IOException;

    public abstract void writeString(String text) throws IOException;

    public abstract void writeRaw(String text) throws IOException;

    public abstract void writeNumber(int i) throws IOException;

    public abstract void writeNumber(long l) throws IOException;

    public abstract void writeNumber(double d) throws IOException;

    public abstract void writeRawValue(String text) throws IOException;

    public abstract void writeBoolean(boolean state) throws IOException;

    public abstract void writeNull() throws IOException;

    /**
     * Unlike the other field helpers, this one is not final, so a subclass that overrides it also
     * changes the string aliases below that forward to it.
     */
    public void writeStringField(String key, String value) throws IOException {
        writeFieldName(key);
        writeString(value);
    }

    public final void writeBooleanField(String key, boolean value) throws IOException {
        writeFieldName(key);
        writeBoolean(value);
    }

    public final void writeNullField(String key) throws IOException {
        writeFieldName(key);
        writeNull();
    }

    public final void writeNumberField(String key, int value) throws IOException {
        writeFieldName(key);
        writeNumber(value);
    }

    public final void writeNumberField(String key, long value) throws IOException {
        writeFieldName(key);
        writeNumber(value);
    }

    public final void writeNumberField(String key, double value) throws IOException {
        writeFieldName(key);
        writeNumber(value);
    }

    /**
     * Writes the name and then opens the array; the caller writes the elements and ends with
     * writeEndArray.
     */
    public final void writeArrayFieldStart(String fieldName) throws IOException {
        writeFieldName(fieldName);
        writeStartArray();
    }

    /**
     * Same pattern for an object: the caller writes its fields, then calls writeEndObject or
     * endObject.
     */
    public final void writeObjectFieldStart(String fieldName) throws IOException {
        writeFieldName(fieldName);
        writeStartObject();
    }

    // Other names the callers use for the field helpers above.
    public final void writeString(String key, String value) throws IOException { writeStringField(key, value); }
    /**
     * Each alias keeps the overload by value type. writeField or value with an int reaches
     * writeNumberField(String, int), and with a long it reaches the long variant, so the written
     * number keeps its type. value has no boolean form, but writeField does.
     */
    public final void writeField(String key, String value) throws IOException { writeStringField(key, value); }
    public final void writeField(String key, int value) throws IOException { writeNumberField(key, value); }
    public final void writeField(String key, long value) throws IOException { writeNumberField(key, value); }
    public final void writeField(String key, double value) throws IOException { writeNumberField(key, value); }
    public final void writeField(String key, boolean value) throws IOException { writeBooleanField(key, value); }
    public final void value(String key, String value) throws IOException { writeStringField(key, value); }
    public final void value(String key, int value) throws IOException { writeNumberField(key, value); }
    public final void value(String key, long value) throws IOException { writeNumberField(key, value); }
    public final void value(String key, double value) throws IOException { writeNumberField(key, value); }
    public final void endObject() throws IOException { writeEndObject(); }

    @Override
    public abstract void close() throws IOException;
}
