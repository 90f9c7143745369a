package unnamed;

import android.content.Context;

import com.dorvofen.location.LocationException;

import org.apache.http.client.ClientProtocolException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * The maps kept in the app's files dir: downloads a map from the positioning server and records
 * its file in the map version database, where MapLoader looks it up.
 */
public final class AssetStore {
    final Context context;

    public AssetStore(Context context) {
        this.context = context;
    }

    /**
     * Gets the map for mapKey from the server at NavigationSettings.serverAddress and makes it the
     * stored version of that map. The server names the file and gives its version as the ETag.
     */
    public void prepareMap(String apiKey, String mapKey, RadioMapFormat format) throws IOException, LocationException {
        // mapKey is URL-encoded; format goes as its enum name.
        URL url = new URL(NavigationSettings.getInstance().serverAddress + "/map?mapKey="
                + URLEncoder.encode(mapKey, "UTF-8") + "&format=" + format.name());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("X-Api-Key", apiKey);
        // Only reads time out after 10 s; connecting uses the default timeout.
        connection.setReadTimeout(10 * 1000);
        try {
            int status = connection.getResponseCode();
            // 404 becomes LocationException and other non-200 answers ClientProtocolException,
            // which FetchTask reports separately.
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new LocationException("Error: unknown map key " + mapKey);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ClientProtocolException("Error: map download answered " + status);
            }
            String disposition = connection.getHeaderField("Content-Disposition");
            // Takes the text between filename=" and the last quote; for attachment;
            // filename="a.slm" that is a.slm. The header must be present.
            String serverName = disposition.substring(disposition.indexOf("filename=\"") + 10, disposition.lastIndexOf('"'));
            // getName drops any directory the server sends, and the mapKey prefix keeps files of
            // different keys apart.
            String fileName = mapKey + "_" + new File(serverName).getName();

            MapVersionDao database = new MapVersionDao(context);
            database.open();
            try {
                // Older versions and their files go first, so the new file is not deleted with them.
                database.deleteUnused(context, mapKey, format);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // The ETag becomes the stored version; the row is added only after the file is
                // fully written.
                database.insert(mapKey, connection.getHeaderField("ETag"), fileName, format);
            } finally {
                database.dbHelper.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Opens a stored map; .slm, .sln and .slr files are gzip, as in FileMapSource.
     */
    public static InputStream openFileStream(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        String name = file.getName();
        // Files with other extensions are returned unwrapped.
        if (name.endsWith(".slm") || name.endsWith(".sln") || name.endsWith(".slr")) {
            in = new GZIPInputStream(new BufferedInputStream(in));
        }
        return in;
    }
}
