/*
 * Keeps one helper for the symptoms database, created on the first getInstance with version 1 and
 * opened by the BaseDbHelper constructor. Its close shuts the handle and drops the instance, so a
 * later getInstance opens the file afresh.
 */
package me.garsavio.Common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class SymptomDbHelper extends BaseDbHelper {
    
    /** Database name */
    public final static String DB_NAME = "springrain.doctor.symptoms.db";
    
    /**
     * Singleton instance
     */
    private static SymptomDbHelper instance;
    
    /**
     * The constructor to create database. 
     * Calling the super constructor from the SQLiteOpenHelper to create database
     */
    protected SymptomDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static final SymptomDbHelper getInstance(Context context) {
        initialize(context);
        return instance;
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create a helper.
     */
    private static synchronized void initialize(Context context) {
        if(instance == null) {
            instance = new SymptomDbHelper(context, DB_NAME, null, 1);
        }
    }
    
    @Override
    public final synchronized void close() {
        if(instance != null) {
            super.close();
        }
        instance = null;
    }
}
