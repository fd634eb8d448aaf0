/*
 * Keeps one process-wide helper for the disease database file, created lazily with version 1.
 * close shuts the handle and clears the instance, so the next getInstance builds a new helper that
 * reopens the file; BaseDatabase depends on this after it rewrites the file from raw resources.
 */
package me.garsavio.Common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DiseaseDbHelper extends BaseDbHelper {

    /** Database name */
    public final static String DB_NAME = "springrain.doctor.disease.db";

    /**
     * Singleton instance
     */
    private static DiseaseDbHelper instance;

    /**
     * The constructor to create database. 
     * Calling the super constructor from the SQLiteOpenHelper to create database
     */
    protected DiseaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static final DiseaseDbHelper getInstance(Context context) {
        initialize(context);
        return instance;
    }

    /**
     * Synchronized so two threads cannot both see null and build two helpers.
     */
    private static synchronized void initialize(Context context) {
        if(instance == null) {
            instance = new DiseaseDbHelper(context, DB_NAME, null, 1);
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
