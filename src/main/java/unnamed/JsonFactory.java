/*
 * Creates JSON readers and writers on top of Jackson's core classes. Every reader and writer gets
 * an IOContext from acquireIoContext, which gives each thread one reused buffer recycler, and also
 * gets this factory's feature masks and codec. Readers also share the factory's two name tables.
 * UTF-8 output goes to a byte-level generator, and other encodings go through a character Writer.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.io.IOContext;
import com.fasterxml.jackson.core.io.UTF8Writer;
import com.fasterxml.jackson.core.util.BufferRecycler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.ref.SoftReference;

public final class JsonFactory {
    private StringInterner rootCanonicalizer;
    private IntArrayMap symbolCanonicalizer;
    private ObjectCodec codec;
    private int parserFeatures;
    private int generatorFeatures;

    private static int defaultParserFeatures = JsonParser.Feature.collectDefaults();
    private static int defaultGeneratorFeatures = JsonGenerator.Feature.collectDefaults();

    /**
     * Per-thread cache of a buffer recycler held behind a soft reference, so the garbage collector
     * may reclaim it under memory pressure, and acquireIoContext then makes a new one.
     */
    private static ThreadLocal<SoftReference<BufferRecycler>> bufferRecyclerRef = new ThreadLocal<SoftReference<BufferRecycler>>();

    public JsonFactory() {
        this((ObjectCodec) null);
    }

    private JsonFactory(ObjectCodec oc) {
        rootCanonicalizer = StringInterner.createDefault();
        symbolCanonicalizer = new IntArrayMap(64, true);
        codec = null;
        // The masks start from the features Jackson enables by default, with one bit per Feature
        // ordinal.
        parserFeatures = defaultParserFeatures;
        generatorFeatures = defaultGeneratorFeatures;
    }

    public final JsonReader createParser(InputStream in) throws IOException {
        IOContext ctxt = acquireIoContext(in, false);
        return new UTF8StreamParser(ctxt, in).build(parserFeatures, codec, symbolCanonicalizer,
                rootCanonicalizer);

    }

    public final JsonWriter createGenerator(OutputStream out,
            JsonEncoding enc) throws UnsupportedEncodingException {
        IOContext ctxt = acquireIoContext(out, false);
        ctxt.setEncoding(enc);

        if (enc == JsonEncoding.UTF8) {
            return new UTF8JsonGenerator(ctxt, generatorFeatures, codec,
                    out);
        } else {
            // Reached for any non-UTF-8 encoding; OutputStreamWriter throws
            // UnsupportedEncodingException when the JVM lacks the encoding's Java charset name.
            return createWriterGenerator(
                    enc == JsonEncoding.UTF8 ? new UTF8Writer(ctxt, out)
                            : new OutputStreamWriter(out, enc.getJavaName()),
                    ctxt);
        }
    }

    private JsonWriter createWriterGenerator(Writer w, IOContext ctxt) {
        return new WriterBasedGenerator(ctxt, generatorFeatures, codec, w);
    }

    private IOContext acquireIoContext(Object src, boolean resourceManaged) {
        BufferRecycler br = null;

        // The first call on a thread, or a soft reference the collector has cleared, leaves br
        // null and triggers the rebuild below.
        SoftReference<BufferRecycler> ref = bufferRecyclerRef.get();
        if (ref != null) {
            br = ref.get();
        }

        if (br == null) {
            br = new BufferRecycler();
            bufferRecyclerRef.set(new SoftReference<BufferRecycler>(br));
        }

        return new IOContext(br, src, false);
    }

}
