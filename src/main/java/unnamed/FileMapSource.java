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


    /** Directory (ending in "/") taken from the last path that contained one */
    static String baseDir = "";


    /**
     * Create a file source for a raw/normal floor.
     * 
     * @param path
     *            Path to the file.
     */
    public FileMapSource(String path)
    {
        // Splits the path into a directory and a file name; the directory goes into the static
        // baseDir.
        if (path.contains("/"))
        {
            final int index = path.lastIndexOf("/");
            String dir = path.substring(0, index);
            if (!dir.endsWith("/"))
                dir += "/";
            // baseDir is shared by every instance, so a later path with a directory changes where
            // earlier sources open their files.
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
            is = new GZIPInputStream(new BufferedInputStream(is));

        return is;
    }


    @Override
    public final String toString()
    {
        return "MapSource: " + this.path;
    }
}
