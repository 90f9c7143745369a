package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source from which a map input stream can be opened.
 */
public interface MapSource
{
    /** open the stream */
    public InputStream openStream() throws IOException;
}
