package unnamed;

import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.io.IOContext;

import java.io.Writer;

/**
 * The project's JsonWriter over jackson-core's character generator, for encodings other than
 * UTF-8; the Writer does the encoding.
 */
public final class WriterBasedGenerator extends UTF8JsonGenerator {
    /**
     * Output goes to the given Writer through open, and the codec is passed to the superclass.
     */
    public WriterBasedGenerator(IOContext ctxt, int features, ObjectCodec codec, Writer w) {
        super(open(null, w), codec);
    }
}
