/*
 * Tracks which news items were read, but only for the latest date seen. One process-wide record
 * holds a single date string and the set of read ids. It is loaded lazily from a private file and
 * saved after each change that markNewsRead makes. Dates are compared with String.compareTo, so
 * they must sort lexicographically in date order.
 */
package me.garsavio.Common.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

import me.garsavio.Common.Utility.TimeUtils;

public final class NewsReadRecord {
	private static NewsReadRecord sNewsStatusRecord = null;
	public String mDate;

	public HashSet<Integer> mReadNewsIds;

	public static boolean isNewsRead(Context context, int pk, String date) {
		loadStatusRecord(context);

		// Items dated before the record's date count as read; a later date moves the record
		// forward and clears the set in memory without saving it.
		int dateCompare = date.compareTo(sNewsStatusRecord.mDate);
		if (dateCompare < 0) {
			return true;
		}

		if (dateCompare > 0) {
			sNewsStatusRecord.mDate = date;
			sNewsStatusRecord.mReadNewsIds.clear();
			return false;
		}

		return sNewsStatusRecord.mReadNewsIds.contains(pk);
	}

	private static void loadStatusRecord(Context context) {
		if (sNewsStatusRecord == null) {
			sNewsStatusRecord = new NewsReadRecord();

			boolean needsReset = false;
			try {
				FileInputStream fis = context.openFileInput("NewsStatusRecord");
				ObjectInputStream ois = new ObjectInputStream(fis);
				sNewsStatusRecord.mDate = (String) ois.readObject();
				sNewsStatusRecord.mReadNewsIds = (HashSet<Integer>) ois.readObject();
				ois.close();

				// A stored date earlier than today, an empty date or a missing set discards the
				// file contents and starts a fresh record for today.
				if (TextUtils.isEmpty(sNewsStatusRecord.mDate)
						|| (TimeUtils.getTodayYYYYMMDD().compareTo(sNewsStatusRecord.mDate) > 0)
						|| (sNewsStatusRecord.mReadNewsIds == null)) {
					needsReset = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				needsReset = true;
			}

			if (needsReset) {
				sNewsStatusRecord.mDate = TimeUtils.getTodayYYYYMMDD();
				sNewsStatusRecord.mReadNewsIds = new HashSet<Integer>();
			}
		}
	}

	public static void markNewsRead(Context context, int pk, String date) {
		loadStatusRecord(context);

		// Older dates are ignored; a newer date replaces the whole set with just this id.
		int dateCompare = date.compareTo(sNewsStatusRecord.mDate);
		if (dateCompare < 0) {
			// do nothing
			return;
		}

		if (dateCompare > 0) {
			sNewsStatusRecord.mDate = date;
			sNewsStatusRecord.mReadNewsIds.clear();
			sNewsStatusRecord.mReadNewsIds.add(pk);
			saveStatusRecord(context);
			return;
		}

		if (!sNewsStatusRecord.mReadNewsIds.contains(pk)) {
			sNewsStatusRecord.mReadNewsIds.add(pk);
			saveStatusRecord(context);
		}
	}

	private static void saveStatusRecord(Context context) {
		try {
			FileOutputStream fos = context.openFileOutput(
					"NewsStatusRecord",
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// The write order, date then set, must match the read order in loadStatusRecord.
			oos.writeObject(sNewsStatusRecord.mDate);
			oos.writeObject(sNewsStatusRecord.mReadNewsIds);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
