/*
 * Finds the building-info entry in a zip archive: entries are scanned in the archive's enumeration
 * order, and the first whose name ends with _bi.json is opened as a stream for the caller to read
 * and close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class BuildingInfoExtractor {
    private static final List<String> ignoredFilenames = Arrays.asList(".DS_Store", "__MACOSX");

    private static final String BUILDING_INFO_NAME_SUFFIX = "_bi.json";

    public static InputStream openBuildingInfo(ZipFile imageArchive) throws IOException {
        final Enumeration<? extends ZipEntry> entries = imageArchive.entries();
        while (entries.hasMoreElements()) {
            final ZipEntry entry = entries.nextElement();
            // The suffix match is case-sensitive and covers the full entry path.
            if (entry.getName().endsWith(BUILDING_INFO_NAME_SUFFIX)) {
                return imageArchive.getInputStream(entry);
            }
        }
        throw new IOException("No building info found in image archive!");
    }
}
