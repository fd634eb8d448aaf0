/*
 * Serves the drug table the same way the disease class serves its table. A single instance points
 * BaseDatabase at the drug helper, the database name and one raw resource, then provides a cached
 * list of all drugs in name_order and a full-text search on names. Reads use getDatabase, which is
 * only set once BaseDatabase has opened the handle, for example through initDatabaseNew.
 */
package me.garsavio.Common.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.database.MedicalEntities.DrugItem;

public final class DrugDatabase extends BaseDatabase {
    private static DrugDatabase dbHelper = null;
    private static final String TABLE_DRUG_ITEMS = "drug_items";
    private ArrayList<DrugItem> allDrugList = null;

    public boolean IS_OPEN = false;

    protected DrugDatabase(Context context) {
        super(context);
    }

    /**
     * Creates the instance and its helper once; any context passed on later calls is not used.
     */
    public static DrugDatabase getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DrugDatabase(context);
            dbHelper.init();
        }
        
        return dbHelper;
    }

    @Override
    protected final BaseDbHelper getAdapter(Context context) {
        return DrugDbHelper.getInstance(context);
    }

    public final ArrayList<DrugItem> getAllDrug() {
        // The list is cached on the first call, and releaseAllDrug must run before a later call
        // will query the table again.
        if (allDrugList == null) {
            allDrugList = new ArrayList<DrugItem>();
            String sql = "SELECT id, " + FIELD_NAME + ", pinyin, " + FIELD_ORDER
                    + " FROM " + TABLE_DRUG_ITEMS + " ORDER BY " + FIELD_ORDER + " ASC";
            Cursor cursor = getDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex(FIELD_NAME);
                int capitalIndex = cursor.getColumnIndex("pinyin");
                do {
                    DrugItem drugItem = new DrugItem();
                    // Ids are read as strings here, while DiseaseItem stores int ids.
                    drugItem.id = cursor.getString(idIndex);
                    drugItem.name = cursor.getString(nameIndex);
                    drugItem.setCapital(cursor.getString(capitalIndex));
                    allDrugList.add(drugItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return allDrugList;
    }

    @Override
    protected final String getDbName() {
        return DrugDbHelper.DB_NAME;
    }

    @Override
    protected final int[] getSplittedDbFiles() {
        // joinDatabaseSplitFiles writes each listed resource into one file in array order; this
        // array holds a single resource.
        return new int[] { AppResources.RawRes.drug };
    }

    /**
     * Unlike the disease search, this one also reads pinyin into each item's capital. An empty
     * result gives an empty list rather than null.
     */
    public final ArrayList<DrugItem> queryDrugs(String queryStr) {
        String sql = "SELECT id, " + FIELD_NAME + ", " + FIELD_ORDER + ", pinyin" 
                + " FROM " + TABLE_DRUG_ITEMS + " WHERE " + FIELD_NAME + " MATCH " 
                + String.format("\"%s\"", SymptomDbHelper2.filterChineseQuery(queryStr))
                + " ORDER BY " + FIELD_ORDER + " ASC";
        ArrayList<DrugItem> queryResult = new ArrayList<DrugItem>();
        Cursor cursor = getDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int capitalIndex = cursor.getColumnIndex("pinyin");
            int nameIndex = cursor.getColumnIndex(FIELD_NAME);
            do {
                DrugItem drugItem = new DrugItem();
                drugItem.id = cursor.getString(idIndex);
                drugItem.name = cursor.getString(nameIndex);
                drugItem.setCapital(cursor.getString(capitalIndex));
                queryResult.add(drugItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return queryResult;
    }

    public final void releaseAllDrug() {
        allDrugList = null;
    }
}
