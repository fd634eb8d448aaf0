/*
 * A singleton over a bundled SQLite symptom database that reads body parts and symptom terms by
 * id, by body part and sex, and by full-text search. Each query method builds its SQL, runs it
 * with rawQuery on getDatabase(), copies the rows into BodyPart or TermItem objects and closes the
 * cursor before returning. getInstance creates the helper once and calls init on it before handing
 * it out, so queries go through that instance. A reserve_sex of 3 applies no sex filter; 1 leaves
 * out rows of sex 2, and any other value leaves out rows of sex 1.
 */
package me.garsavio.Common.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.database.MedicalEntities.BodyPart;
import me.garsavio.Common.database.MedicalEntities.TermItem;

@SuppressLint("DefaultLocale")
public final class SymptomDbHelper2 extends BaseDatabase {
	public static String appInitialUseDate = "";
	/**
	 * The one shared instance, created lazily by getInstance.
	 */
	private static SymptomDbHelper2 dbHelper = null;

	protected SymptomDbHelper2(Context context) {
		super(context);
	}

	/**
	 * Puts a space on each side of every character whose code is 0xFF or above, but not before the
	 * first character or after the last. For example "a中b" becomes "a 中 b", and "中文" becomes "中
	 * 文" with two spaces. Characters below 0xFF are copied unchanged.
	 */
	public static String filterChineseQuery(String query) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < query.length(); i++) {
			char c = query.charAt(i);
			if (c >= 0xFF) {
				if (i > 0)
					sb.append(" ");
				sb.append(c);
				if (i < query.length() - 1)
					sb.append(" ");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The context is used only by the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static SymptomDbHelper2 getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new SymptomDbHelper2(context);
			dbHelper.init();
		}
		return dbHelper;
	}

	@Override
	protected BaseDbHelper getAdapter(Context context) {
		return SymptomDbHelper.getInstance(context);
	}

	/**
	 * bodyIds is pasted into the SQL as the id. The result is "" when no row matches, unlike
	 * getSymptomName, which returns null.
	 */
	public String getBodyPartName(String bodyIds) {
		String query = String.format("SELECT name FROM bodypart WHERE id=%s",
				bodyIds);
		Cursor cursor = getDatabase().rawQuery(query, null);
		String result = "";
		if (cursor.moveToFirst())
			result = cursor.getString(0);
		cursor.close();
		return result;
	}

	/**
	 * bodyIds is a comma-separated id list, for example "1,3", which gives "id in (1,3)". Rows
	 * come back sorted by id, and the list is empty when nothing matches.
	 */
	public ArrayList<BodyPart> getBodyParts(String bodyIds) {
		String query = String.format(
				"SELECT id, name FROM bodypart WHERE id in (%s) ORDER BY id",
				bodyIds);

		ArrayList<BodyPart> result = new ArrayList<BodyPart>();

		Cursor cursor = this.getDatabase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex("id");
			int nameIndex = cursor.getColumnIndex("name");
			do {
				BodyPart bp = new BodyPart();
				bp.bodyId = cursor.getInt(idIndex);
				bp.bodyName = cursor.getString(nameIndex);
				// A part named 全身 is returned as 全身症状; every other name is kept as stored.
				if (bp.bodyName.equals("全身"))
					bp.bodyName = "全身症状";

				result.add(bp);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	@Override
	protected String getDbName() {
		return "springrain.doctor.symptoms.db";
	}

	@Override
	protected int[] getSplittedDbFiles() {
		return new int[] { AppResources.DbFiles.symptoms };
	}

	/**
	 * Returns null when no term has this sid.
	 */
	public String getSymptomName(int sid) {
		String query = String.format(
				"SELECT name FROM symptom_term WHERE sid=%d", sid);
		Cursor cursor = getDatabase().rawQuery(query, null);
		String result = null;
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * idstring is a comma-separated sid list, and the rows are ordered by name_order.
	 */
	public ArrayList<MedicalEntities.TermItem> getSymptomNames(String idstring) {
		String query = String
				.format("SELECT name, sid, name_order FROM symptom_term WHERE sid IN (%s) ORDER BY name_order ASC",
						idstring);

		ArrayList<MedicalEntities.TermItem> result = new ArrayList<MedicalEntities.TermItem>();

		Cursor cursor = this.getDatabase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			int nameIndex = cursor.getColumnIndex("name");
			int idIndex = cursor.getColumnIndex("sid");
			do {
				String name = cursor.getString(nameIndex);
				int id = cursor.getInt(idIndex);
				// Only the sid and name come from the row; the id is fixed at 0 and the order at
				// 1.
				TermItem term = new TermItem(0, id, name, "", 1);
				result.add(term);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	/**
	 * The symptoms of one body part for either sex (reserve_sex 3).
	 */
	public ArrayList<TermItem> getSymptoms(int bodyid) {
		return getSymptoms(bodyid, 3);
	}

	/**
	 * Picks one of four queries. A negative bodyid searches the whole symptom_term table, while
	 * any other bodyid joins symptom_bodies for that part. The sex filter is then applied as
	 * described for reserve_sex.
	 */
	public ArrayList<TermItem> getSymptoms(int bodyid, int reserve_sex) {
		ArrayList<TermItem> result = new ArrayList<TermItem>();

		String query;
		if (bodyid < 0) {
			// 如果bodyid < 0从整个库中取得症状
			if (reserve_sex == 3)
				query = "SELECT s.id, s.name, s.sid, s.name_order FROM symptom_term s ORDER BY s.name_order ASC";
			else {
				// Maps reserve_sex to the sex to exclude; for example, 2 gives sx 1, so the query
				// keeps rows where s.sex != 1.
				int sx = 0;
				if (reserve_sex == 1)
					sx = 2;
				else
					sx = 1;
				query = String
						.format("SELECT s.id, s.name, s.sid, s.name_order FROM symptom_term s WHERE s.sex != %d ORDER BY s.name_order ASC",
								sx);
			}
		} else {
			// 如果bodyid >= 0从特定部位取得症状
			if (reserve_sex == 3) {
				query = String
						.format("SELECT s.id, s.name, s.sid, s.name_order FROM symptom_term s INNER JOIN symptom_bodies sb ON s.sid=sb.sid WHERE s.bid =%d ORDER BY s.name_order ASC",
								bodyid);
			} else {
				int sx = 0;
				if (reserve_sex == 1)
					sx = 2;
				else
					sx = 1;
				query = String
						.format("SELECT s.id, s.name, s.sid, s.name_order FROM symptom_term s INNER JOIN symptom_bodies sb ON s.sid=sb.sid WHERE sb.bid =%d AND s.sex != %d ORDER BY s.name_order ASC",
								bodyid, sx);

			}
		}

		// Copies id, sid, name and name_order into each TermItem; the list is empty when nothing
		// matches.
		Cursor cursor = this.getDatabase().rawQuery(query, null);
		if (cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex("id");
			int sidIndex = cursor.getColumnIndex("sid");
			int nameIndex = cursor.getColumnIndex("name");
			int orderIndex = cursor.getColumnIndex("name_order");
			do {
				int id = cursor.getInt(idIndex);
				String name = cursor.getString(nameIndex);
				int sid = cursor.getInt(sidIndex);
				int orderId = cursor.getInt(orderIndex);
				TermItem term = new TermItem(id, sid, name, "", orderId);
				result.add(term);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return result;
	}

	public ArrayList<TermItem> querySymptom(String query_string, int reserve_sex) {
		// Wide characters are split out by spaces before the text becomes the MATCH argument.
		query_string = SymptomDbHelper2.filterChineseQuery(query_string);
		// As in getSymptoms, 1 leaves out the symptoms of sex 2, and any other value but 3 those of
		// sex 1.
		String sexClause = reserve_sex == 3 ? "" : " AND s.sex != ?";
		// The argument order follows the placeholders: the search text for MATCH first, then the
		// excluded sex when a filter applies.
		String[] args = reserve_sex == 3 ? new String[] { query_string }
				: new String[] { query_string, String.valueOf(reserve_sex == 1 ? 2 : 1) };
		// the search text is bound as a parameter instead of being pasted into the SQL
		String query = "SELECT s.id, s.name, s.sid, s.name_order FROM symptom_term s INNER JOIN vt_symptom_term vt ON vt.docid=s.id WHERE vt_symptom_term MATCH ?" + sexClause + " ORDER BY s.name_order ASC;";

		ArrayList<TermItem> result = new ArrayList<TermItem>();

		Cursor cursor = this.getDatabase().rawQuery(query, args);
		if (cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex("id");
			int sidIndex = cursor.getColumnIndex("sid");
			int nameIndex = cursor.getColumnIndex("name");
			int orderIndex = cursor.getColumnIndex("name_order");
			do {
				int id = cursor.getInt(idIndex);
				int sid = cursor.getInt(sidIndex);
				String name = cursor.getString(nameIndex);
				int order_index = cursor.getInt(orderIndex);

				TermItem term = new TermItem(id, sid, name, "", order_index);
				result.add(term);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
}
