package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Data access object for the {@link MapVersionDbHelper mapversions database}.
 *
 */
public final class MapVersionDao {
	// Database fields
	public MapVersionDbHelper dbHelper;
	/**
	 * Null until open() is called; every query method needs open() first.
	 */
	public SQLiteDatabase database;
	public String[] columns = { MapVersionDbHelper.COLUMN_ID,
			MapVersionDbHelper.COLUMN_MAP_KEY,
			MapVersionDbHelper.COLUMN_VERSION_ID,
			MapVersionDbHelper.COLUMN_FILE_NAME,
			MapVersionDbHelper.COLUMN_MAP_TYPE };

	/**
	 * @param context Android system context of the current thread
	 */
	public MapVersionDao(Context context) {
		dbHelper = new MapVersionDbHelper(context);
	}

	public final void open() {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Reads the new row back by its generated id so the returned entry carries that id.
	 */
	public final MapVersionEntry insert(String mapKey, String versionId, String fileName, RadioMapFormat mapType) {
		ContentValues values = new ContentValues();
		values.put(MapVersionDbHelper.COLUMN_MAP_KEY, mapKey);
		values.put(MapVersionDbHelper.COLUMN_VERSION_ID, versionId);
		values.put(MapVersionDbHelper.COLUMN_FILE_NAME, fileName);
		values.put(MapVersionDbHelper.COLUMN_MAP_TYPE, mapType.name());
		long insertId = database.insert(MapVersionDbHelper.TABLE_NAME, null, values);
		// insertId is a long produced by the database, so concatenating it into the selection does
		// not inject text.
		Cursor cursor = database.query(MapVersionDbHelper.TABLE_NAME, columns, MapVersionDbHelper.COLUMN_ID
				+ " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		MapVersionEntry entry = readEntry(cursor);
		cursor.close();
		return entry;
	}

	/**
	 * Deletes map versions to the given map key from the database and
	 * corresponding files that are safe to delete.
	 *
	 * @param context Android system context of the current thread
	 * @param mapKey key of the map
	 * @param mapType Radio map format type
	 * 
	 */
	public final void deleteUnused(Context context, String mapKey, RadioMapFormat mapType) {
		Cursor cursor = database.query(MapVersionDbHelper.TABLE_NAME, columns,
				MapVersionDbHelper.COLUMN_MAP_KEY + " = ? AND " + MapVersionDbHelper.COLUMN_MAP_TYPE + " = ?",
				new String[] { String.valueOf(mapKey), mapType.name() }, null, null, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return;
		}
		cursor.moveToFirst();
		Set<MapVersionEntry> entries = new HashSet<MapVersionEntry>();
		while (!cursor.isAfterLast()) {
			MapVersionEntry entry = readEntry(cursor);
			entries.add(entry);
			// delete version in the database
			database.delete(MapVersionDbHelper.TABLE_NAME, MapVersionDbHelper.COLUMN_ID + " = " + entry.id, null);

			cursor.moveToNext();
		}
		cursor.close();

		// Files are deleted only when no remaining row still uses the file name, so files shared
		// with other keys are kept.
		for (MapVersionEntry obsoleteVersion : entries) {
			cursor = database.query(MapVersionDbHelper.TABLE_NAME, columns,
					MapVersionDbHelper.COLUMN_FILE_NAME + " = ?",
					new String[] { String.valueOf(obsoleteVersion.fileName) }, null, null, null);
			if (cursor.getCount() == 0) {
				// make sure the corresponding map file, map info file and binary file are deleted
				context.deleteFile(obsoleteVersion.fileName);
				// The map info file is named from the version id, not the file name.
				context.deleteFile(obsoleteVersion.versionId + "_" + "mapInfo.json");
				context.deleteFile(obsoleteVersion.fileName + ".bin");
			}
			cursor.close();
		}
	}

	/**
	 * Column indexes follow the order of the columns array.
	 */
	public static MapVersionEntry readEntry(Cursor cursor) {
		MapVersionEntry entry = new MapVersionEntry();
		entry.id = cursor.getLong(0);
		entry.mapKey = cursor.getString(1);
		entry.versionId = cursor.getString(2);
		entry.fileName = cursor.getString(3);
		entry.mapType = RadioMapFormat.fromLabel(cursor.getString(4));
		return entry;
	}


}
