/*
 * Exposes the disease table of a bundled SQLite file. A process-wide instance points BaseDatabase
 * at the disease helper, the database name and one raw resource, then offers a cached, ordered
 * list of all diseases and a full-text search on names. Both reads go through getDatabase, which
 * returns the handle that BaseDatabase opens lazily, so initDatabaseNew or another base method
 * that opens it must run first. The full list stays in memory until releaseAllDiseases drops it.
 */
package me.garsavio.Common.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;

public final class DiseaseDatabase extends BaseDatabase {
   private static DiseaseDatabase dbHelper = null;
   private static final String TABLE_ITEMS = "disease_items";
   private ArrayList<DiseaseItem> allDiseaseList = null;
   public boolean IS_OPEN = false;
      
   protected DiseaseDatabase(Context context) {
       super(context);
    }

    /**
     * Builds the instance once and calls init, so the helper and its open database exist before
     * first use; any context passed on later calls is not used.
     */
    public static DiseaseDatabase getInstance(Context context) {
       if (dbHelper == null) {
            dbHelper = new DiseaseDatabase(context);
            dbHelper.init();
        }
        return dbHelper;
    }

    @Override
    protected final BaseDbHelper getAdapter(Context context) {
        return DiseaseDbHelper.getInstance(context);
    }
    
    public final ArrayList<DiseaseItem> getAllDiseases() {
       // The first call runs the query and fills the cache; later calls return that same list
       // object, even if the table changes, until releaseAllDiseases clears it.
       if (allDiseaseList == null) {
           allDiseaseList = new ArrayList<DiseaseItem>();
           String allDiseases = "SELECT id, " + FIELD_NAME + ", pinyin, "
                   + FIELD_ORDER + " FROM " + TABLE_ITEMS + " ORDER BY " + FIELD_ORDER + " ASC";
           Cursor cursor = getDatabase().rawQuery(allDiseases, null);
           if (cursor.moveToFirst()) {
               int idIndex = cursor.getColumnIndex("id");
               int nameIndex = cursor.getColumnIndex(FIELD_NAME);
               // The pinyin column is stored as the item's capital; name_order is selected only
               // for sorting and is never read into the item.
               int capitalIndex = cursor.getColumnIndex("pinyin");
               do {
                   DiseaseItem diseaseItem = new DiseaseItem();
                   diseaseItem.setId(cursor.getInt(idIndex));
                   diseaseItem.setName(cursor.getString(nameIndex));
                   diseaseItem.setCapital(cursor.getString(capitalIndex));
                   allDiseaseList.add(diseaseItem);
               } while (cursor.moveToNext());
           }
           cursor.close();
       }
       return allDiseaseList;
   }
    
   @Override
   protected final String getDbName() {
       return DiseaseDbHelper.DB_NAME;
   }
    
   @Override
   protected final int[] getSplittedDbFiles() {
       return new int[] {AppResources.RawRes.disease}; 
   }

   /**
    * Runs a MATCH search on the name column, with the filtered query wrapped in double quotes;
    * items carry only id and name, and no hit gives an empty list rather than null.
    */
   public final ArrayList<DiseaseItem> queryDrugs(String queryString) {
       String queryStr = "SELECT id, " + FIELD_NAME + ", " + FIELD_ORDER
               + " FROM " + TABLE_ITEMS + " WHERE " + FIELD_NAME + " MATCH " 
               + String.format("\"%s\"", SymptomDbHelper2.filterChineseQuery(queryString))
               + " ORDER BY " + FIELD_ORDER + " ASC";
       ArrayList<DiseaseItem> queryResult = new ArrayList<DiseaseItem>();
       Cursor cursor = getDatabase().rawQuery(queryStr, null);
       if (cursor.moveToFirst()) {
           int idIndex = cursor.getColumnIndex("id");
           int nameIndex = cursor.getColumnIndex(FIELD_NAME);
           do {
               DiseaseItem diseaseItem = new DiseaseItem();
               diseaseItem.setId(cursor.getInt(idIndex));
               diseaseItem.setName(cursor.getString(nameIndex));
               queryResult.add(diseaseItem);
           } while (cursor.moveToNext());
       }
       cursor.close();
       return queryResult;
   }

   public final void releaseAllDiseases() {
       this.allDiseaseList = null;
   }
}
