package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * A map source that opens files.
 * 
 * <span>Files ending in .slm, .sln or .slr are read as gzip-compressed.</span>
 */
public final class FileMapSource implements MapSource
{
    /** File name of the source file */
    String path;


    /** Directory (ending in "/") of this source's path, empty when it has none */
    String baseDir = "";


    /**
     * Create a file source for a raw/normal floor.
     * 
     * @param path
     *            Path to the file.
     */
    public FileMapSource(String path)
    {
        // Splits the path into a directory and a file name.
        if (path.contains("/"))
        {
            final int index = path.lastIndexOf("/");
            String dir = path.substring(0, index);
            if (!dir.endsWith("/"))
                dir += "/";
            baseDir = dir;
            this.path = path.substring(index + 1);
        }
        else
            this.path = path;
    }


    @Override
    public final InputStream openStream() throws IOException
    {
        InputStream is = null;
        final StringBuilder builder = new StringBuilder();
        builder.append(baseDir).append(this.path);
        is = new FileInputStream(new File(builder.toString()));

        // Only these three extensions are unzipped, and matching is case-sensitive.
        if (this.path.endsWith(".slm") || this.path.endsWith(".sln") || this.path.endsWith(".slr"))
        {
            try
            {
                is = new GZIPInputStream(new BufferedInputStream(is));
            }
            catch (IOException e)
            {
                // A missing or broken gzip header leaves no file open.
                is.close();
                throw e;
            }
        }

        return is;
    }


    @Override
    public final String toString()
    {
        return "MapSource: " + this.path;
    }
}
