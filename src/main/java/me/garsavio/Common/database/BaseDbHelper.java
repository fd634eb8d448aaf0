/*
 * Wraps SQLiteOpenHelper so the database opens as soon as the helper is built, and the same
 * writable handle is handed out until close. The create and upgrade hooks do nothing, so all
 * tables come from the file already at the database path.
 */
package me.garsavio.Common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDbHelper extends SQLiteOpenHelper {
    /**
     * The database object to be opened.
     */
    private SQLiteDatabase db;

    protected BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = getWritableDatabase();
    }
    
    @Override
    public synchronized void close() {
        if(db != null) {
            db.close();
        }
        db = null;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return db;
    }
    
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
