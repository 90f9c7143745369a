/*
 * Base for the field-by-field JSON codecs. read walks one object's tokens, passing each value to
 * the subclass's readField, then calls validate and then build, so subclass state collected by
 * readField is checked before it is assembled. writeObject and the OutputStream write wrap a
 * subclass's write in braces.
 */
package unnamed;

import com.dorvofen.location.LocationException;
import com.dorvofen.location.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.fasterxml.jackson.core.JsonEncoding;

/**
 * Reads an entity field by field and writes its fields. readField is called with the reader on
 * the field's value; write writes the fields only, writeObject adds the braces.
 */
public abstract class JsonAdapter {
    /**
     * Caps how many fields one object may have: with 10001 fields, fields is 10000 when the last
     * one comes, 10000 >= 10000, and a ParseException is thrown.
     */
    private static final int MAX_FIELDS = 10000;

    public abstract void validate() throws LocationException;

    public abstract boolean readField(String fieldName, JsonReader reader) throws LocationException, IOException;

    public abstract void write(JsonWriter writer, Entity entity) throws IOException;

    public abstract Entity build() throws LocationException;

    public final Entity read(JsonReader reader) throws LocationException, IOException {
        // A new reader stands on no token yet and is moved once; a reader already on START_OBJECT,
        // such as one passed in for a nested object, is used where it stands.
        if (reader.getCurrentToken() == null) {
            reader.nextToken();
        }
        if (reader.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new ParseException("Expected an object, found " + reader.getCurrentToken());
        }
        int fields = 0;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            if (fields++ >= MAX_FIELDS) {
                throw new ParseException("Hit the iteration threshold, parsing failed.");
            }
            String name = reader.getCurrentName();
            // Moves from the field name onto its value, which is where readField expects the
            // reader to be.
            reader.nextToken();
            if (!readField(name, reader)) {
                // Values that readField declines are skipped, so the next nextToken lands on the
                // following field name or on END_OBJECT.
                reader.skipChildren();
            }
        }
        validate();
        return build();
    }

    public final Entity parse(JsonReader reader) throws LocationException, IOException {
        return read(reader);
    }

    public final Entity read(InputStream in) throws LocationException, IOException {
        JsonReader reader = new JsonFactory().createParser(in);
        try {
            return read(reader);
        } finally {
            reader.close();
        }
    }

    public final void writeObject(JsonWriter writer, Entity entity) throws IOException {
        writer.writeStartObject();
        write(writer, entity);
        writer.writeEndObject();
    }

    public final void write(OutputStream out, Entity entity) throws IOException {
        // Always writes UTF-8.
        JsonWriter writer = new JsonFactory().createGenerator(out, JsonEncoding.UTF8);
        writeObject(writer, entity);
        writer.close();
    }
}
