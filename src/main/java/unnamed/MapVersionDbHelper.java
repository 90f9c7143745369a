/*
 * Opens the mapversions.db SQLite database through Android's SQLiteOpenHelper and creates its one
 * map_version table. The table and column names are public constants, which MapVersionDao uses to
 * build its queries.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database to hold map version with Android system storage management.
 *
 */
public final class MapVersionDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "map_version";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MAP_KEY = "map_key";
	public static final String COLUMN_VERSION_ID = "version_id";
	public static final String COLUMN_FILE_NAME = "file_name";
	public static final String COLUMN_MAP_TYPE = "map_type";

	private static final String DATABASE_NAME = "mapversions.db";

	/**
	 * SQLiteOpenHelper compares this number with the one stored in the database file and calls
	 * onUpgrade when it is higher.
	 */
	private static final int DATABASE_VERSION = 1;

	public MapVersionDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// _id is an autoincrementing integer key, and every other column is TEXT, so the map type
		// is stored as its enum name.
		String CREATE_MAPVERSION_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
				+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_MAP_KEY
				+ " TEXT, " + COLUMN_VERSION_ID + " TEXT, "
				+ COLUMN_FILE_NAME + " TEXT, " + COLUMN_MAP_TYPE + " TEXT" + ");";

		db.execSQL(CREATE_MAPVERSION_TABLE);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
