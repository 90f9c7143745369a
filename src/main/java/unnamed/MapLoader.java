/*
 * Loads a stored radio map on whatever thread runs it. It prepares the map's files through
 * AssetStore and looks up the saved version row for this map key in format SLNR. It then parses
 * that row's file into the manager's mapModel, loads the map source, selects a floor and reports
 * completion. Each of the four caught exception types becomes a matching callback posted to the
 * manager's handler, which broadcasts the message; each stack trace is also printed.
 */
package unnamed;

import org.apache.http.client.ClientProtocolException;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.dorvofen.location.Coordinate2D;
import com.dorvofen.location.LocationException;
import com.dorvofen.location.ModelException;
import com.dorvofen.location.NavigationManager;

public final class MapLoader implements Runnable {

	private Coordinate2D networkLocation;
	final NavigationManager owner;
	private String mapKey;
	
	public MapLoader(NavigationManager owner, String mapKey, Coordinate2D networkLocation) {
		
		this.owner = owner;
		this.mapKey = mapKey;
		this.networkLocation = networkLocation;
	}

	@Override
	public final void run() {
		// Declared outside the try block so that finally can close it when parsing throws.
		InputStream stream = null;
        AssetStore store = new AssetStore(NavigationManager.getContext(this.owner));
			        
        try {
            store.prepareMap(this.owner.apiKey, this.mapKey, RadioMapFormat.SLNR);

            // look up the stored version entry of this map
            MapVersionDao database = new MapVersionDao(store.context);
            database.open();
            MapVersionEntry entry;
            // Matches rows whose map_key equals this loader's key and whose map_type equals the
            // SLNR name; only the first row is read.
            Cursor cursor = database.database.query("map_version", database.columns,
                    "map_key = ? AND map_type = ?",
                    new String[] { this.mapKey, RadioMapFormat.SLNR.name() }, null, null, null);
            // No matching row leaves entry null, which leads to the LocationException below.
            if (cursor.getCount() == 0) {
                cursor.close();
                entry = null;
            } else {
                cursor.moveToFirst();
                entry = MapVersionDao.readEntry(cursor);
                cursor.close();
            }
            database.dbHelper.close();

            if (entry != null) {
                File dir = store.context.getFilesDir();
                File mapFile = new File(dir, entry.fileName);
                
                stream = AssetStore.openFileStream(mapFile);
                this.owner.mapModel = MapIndex.parse(stream);
                stream.close();

                // The outline-ready notice is posted to the handler while loading continues on this
                // thread. Listeners may see it before loadMap returns.
                this.owner.handler.post(new OutlineReadyCallback(this));
                this.owner.load(new FileMapSource(mapFile.getAbsolutePath()), this.networkLocation);
                this.owner.autoSelectFloor();
                NavigationManager.notifyFinishedLoading(this.owner);
            } else {
                // A missing version row is reported like any other LocationException, through
                // LoadErrorCallback.
                throw new LocationException("Error: No entry exists in db!");
            }
        } catch (ClientProtocolException e) {
        	this.owner.handler.post(new ClientErrorCallback(this, e));
            e.printStackTrace();
        } catch (IOException e) {
        	this.owner.handler.post(new IoErrorCallback(this, e));
            e.printStackTrace();
        } catch (LocationException e) {
        	this.owner.handler.post(new LoadErrorCallback(this, e));
            e.printStackTrace();
        } catch (ModelException e) {
        	this.owner.handler.post(new ParseErrorCallback(this, e));
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
}
