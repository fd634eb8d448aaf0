/*
 * Holds a single helper for the drug database file, built on the first getInstance with version 1
 * and opened by the BaseDbHelper constructor. close shuts the handle and forgets the instance, so
 * the next getInstance opens the file again; BaseDatabase relies on this after it rejoins the
 * file.
 */
package me.garsavio.Common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DrugDbHelper extends BaseDbHelper {
    
    /** Database name */
    public final static String DB_NAME = "springrain.doctor.drug.db";
    /**
     * Singleton instance
     */
    private static DrugDbHelper instance;
    
    /**
     * The constructor to create database. 
     * Calling the super constructor from the SQLiteOpenHelper to create database
     */
    protected DrugDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static final DrugDbHelper getInstance(Context context) {
        initialize(context);
        return instance;
    }
    
    /**
     * Synchronized so concurrent first calls share one helper instead of opening the file twice.
     */
    private static synchronized void initialize(Context context) {       
        if(instance == null) {
            instance = new DrugDbHelper(context, DB_NAME, null, 1);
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
