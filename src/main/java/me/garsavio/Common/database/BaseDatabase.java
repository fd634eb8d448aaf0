package me.garsavio.Common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class BaseDatabase {

	/** Columns of the garsavio_status table **/
	public final static String FIELD_ID = "_id";
	public final static String FIELD_KEY = "key";
	public final static String FIELD_VALUE = "value";

	public final static String KEY_DB_VERSION = "db_version";
	public final static String KEY_DB_JOINED = "db_joined";
	/**
	 * Set when getDb opens a connection and cleared by close.
	 */
	public boolean IS_OPEN = false;

	/**
	 * Garsavio status table.
	 */
	public final static String STATUS_TABLE = "garsavio_status";

	public final static String FIELD_NAME = "name";
	public final static String FIELD_ORDER = "name_order";

	static final String[] PROJECTION_IN_DRUG = new String[] {
			FIELD_ID, FIELD_NAME };
	/**
	 * The database adapter.
	 */
	private BaseDbHelper adapter;
	/**
	 * The database object to be opened.
	 */
	private SQLiteDatabase db;
	
	/**
	 * The application context.
	 */
	private Context mContext;

	protected BaseDatabase(Context context) {
		mContext = context;
	}

	/**
	 * The update date/time when the app updated the database the last time.
	 * 
	 * @return date/time.
	 */
	private String getAppUpdateDate() {
		return getCurrentDateTime();
	}

	private String getCurrentDateTime() {
        Date date = new Date();
        // "hh" is the 12-hour clock with no AM/PM marker, so 14:05 GMT becomes
        // "2013-01-01T02:05:00+0000".
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // Set as timezone GMT.
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date).replace(" ", "T") + "+0000";
    }

	private SQLiteDatabase getDb() {
		// Opens lazily: the adapter is created if needed, and its single database object is then
		// reused.
		if (db == null) {
			if(adapter == null) {
				adapter = getAdapter(mContext);
			}
			db = adapter.getDatabase();
			IS_OPEN = true;
		} 
		return db;
	}

	/**
	 * The init date/time when the app opened for the first time.
	 * 
	 * @return date/time.
	 */
	private String getInitialAppUseDateTime() {
		return getCurrentDateTime();
	}

	/**
	 * Seeds the five status rows with fixed ids 1 to 5 only when the table is empty, so calling it
	 * again does not duplicate them.
	 */
	private void initGarsavioStatusTable() {
		Cursor c = getDb().rawQuery(
				"SELECT COUNT(_id) as count_x FROM " + STATUS_TABLE, null);

		// Only add data to the table when it is empty
		if (c.moveToFirst()) {
			if (c.getInt(c.getColumnIndex("count_x")) <= 0) {
				insertRow(1, "garsavio_version", "0");
				insertRow(2, "initial_use_date", this.getInitialAppUseDateTime());
				insertRow(3, "recent_update_date", this.getAppUpdateDate());
				insertRow(4, KEY_DB_JOINED, "0");
				insertRow(5, KEY_DB_VERSION, "0");
			}
		}
		c.close();
	}
	
	/**
	 * Insert a row of data into garsavio status table. 
	 * 
	 * @param _id An int id
	 * @param key A String key
	 * @param value A String value
	 */
	private void insertRow(int _id, String key, String value) {
		// Values to insert
		ContentValues values = new ContentValues();
		values.put("_id", _id);
		values.put("key", key);
		values.put("value", value);
		getDb().insert(STATUS_TABLE, null, values);
	}
	
	public void close() {
		if (adapter != null) {
			adapter.close();
			adapter = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}
		IS_OPEN = false;
	}
	/**
	 * Create garsavio_status table. 
	 */
	public void createGarsavioStatusTable() {
		// A null database from the adapter is swallowed here, so table creation can fail without
		// any error.
		try{
			getDb().execSQL(
					"CREATE TABLE IF NOT EXISTS garsavio_status (_id INTEGER PRIMARY KEY AUTOINCREMENT , key TEXT NOT NULL, value TEXT NOT NULL);");
		} catch(SQLException e) {
			e.printStackTrace();
		} catch(NullPointerException e) {
		}
	} 
	public boolean databaseJoined() {
		Cursor c = getDb().rawQuery("SELECT value FROM garsavio_status WHERE key= 'db_joined'", null);
		boolean ret = false;
		if(c.moveToFirst()) {
			if(c.getInt(c.getColumnIndex("value")) == 1)
				ret = true;
		}
		c.close();
		return ret;
	}
	protected boolean databaseVersionsMatch() {
		Cursor c = getDb().rawQuery("SELECT value FROM garsavio_status WHERE key= 'db_version'", null);
		boolean ret = false;
		if(c.moveToFirst()) {
			// The status table holds versions as text; a value of 5 or more counts as current,
			// which matches the value written in initDatabaseNew.
			if(c.getInt(c.getColumnIndex("value")) >= 5)
				ret = true;
		}
		c.close();
		return ret;
	}
	public boolean deleteDatabase() {
		return mContext.deleteDatabase("symptomChecker.garsavio.drug.db");
	}
	protected abstract BaseDbHelper getAdapter(Context context);
	protected SQLiteDatabase getDatabase() {
		return db;
	}
	protected abstract String getDbName();
	protected abstract int[] getSplittedDbFiles();
	public void init() {
		adapter = this.getAdapter(mContext);
	}
	public void initDatabaseNew() {
		createGarsavioStatusTable();// Create the table if not exists.
		initGarsavioStatusTable();// Initialize the data.
		
		// Each of these queries depends on the status table that the two calls above just created
		// and seeded.
		if (!databaseJoined() || !databaseVersionsMatch()) {
			// The helper is closed before the database file is overwritten, then reopened and the
			// status table set up again inside the new file.
			close();
			boolean joined = joinDatabaseSplitFiles();
			init();
			createGarsavioStatusTable();// Create the table if not exists.
			initGarsavioStatusTable();// Initialize the data.
			if (!joined)
				return;
			
			// Update status.
			String updateStatus = String.format("UPDATE %s SET value = 1 WHERE key = '%s';", STATUS_TABLE, KEY_DB_JOINED);
			getDb().execSQL(updateStatus);
			// Joined and version are written last, so if an earlier step throws, the next start
			// rebuilds the file again.
			updateStatus = String.format("UPDATE %s SET value = %d WHERE key = '%s';", STATUS_TABLE, 5, KEY_DB_VERSION);
			getDb().execSQL(updateStatus);
		}
	}
	public boolean joinDatabaseSplitFiles() {
		try {
			// Truncates the target file and concatenates the raw resources in array order, so the
			// order of getSplittedDbFiles decides the byte layout.
			FileOutputStream fos = new FileOutputStream(mContext.getDatabasePath(getDbName()));
			byte[] buffer = new byte[200 * 1024];
			int len;
			int[] rawResIds = getSplittedDbFiles(); 
			for(int i=0; i<rawResIds.length; i++) {
				InputStream in = mContext.getResources().openRawResource(rawResIds[i]);
				while((len = in.read(buffer)) >= 0) {
					// Reads of zero bytes are skipped; the loop only stops at end of stream.
					if(len > 0)
						fos.write(buffer, 0, len);
				}
				in.close();	
			}
			fos.flush();
			fos.close();	
		} catch (Exception ex) {
		  ex.printStackTrace();
		  // A partly written file is removed, so the next start joins the files again.
		  mContext.getDatabasePath(getDbName()).delete();
		  return false;
		}
		return true;
	}
}
