/*
 * Decides whether a reply notification should be shown by remembering, for each question, the
 * highest content id already notified. The list lives in memory in one process-wide instance and
 * is mirrored to shared preferences as a JSON array after each change. A separate timestamp string
 * is stored alongside it, but shouldNotify does not use it.
 */
package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.PushNotification.PushLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyNotifyRecord {
	public static final class ReplyItem {
		public int contentId;
		public int problemId;
	}

	/**
	 * Once the list holds more than this many questions, the oldest-inserted entries are dropped.
	 */
	private static final int MAX_CAPACITY = 200;
	private static final String PREF_NAME = "new_replies";
	private static final String REPLY_KEY = "reply";
	private static final String TIME_KEY = "timeStamp";
	private static ReplyNotifyRecord instance;

	private SharedPreferences pref = null;
	private ArrayList<ReplyItem> repliesList;
	private String timeStamp;

	private ReplyNotifyRecord(Context context) {
		super();
		this.repliesList = new ArrayList<ReplyItem>();
		this.timeStamp = "";
		this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String jsonValue = pref.getString(REPLY_KEY, "");
		this.timeStamp = pref.getString(TIME_KEY, "");
		try {
			if (!StringUtils.isEmpty(jsonValue)) {
				JSONArray array = new JSONArray(jsonValue);
				// A JSON error stops loading; entries read before the error are kept.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ReplyItem item = new ReplyItem();
					item.problemId = object.getInt("p");
					item.contentId = object.getInt("c");
					repliesList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static ReplyNotifyRecord getInstance(Context context) {
		if (instance == null) {
			instance = new ReplyNotifyRecord(context);
		}
		
		return instance;
	}

	public final String getTimeStamp() {
		return this.timeStamp;
	}

	public final void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
		pref.edit().putString(TIME_KEY, this.timeStamp).commit();
	}

	/**
	 * Returns true and records the id when the question is new or the content id is higher than
	 * the stored one. Example: with question 5 stored at 10, (5, 12) returns true and stores 12;
	 * repeating (5, 12) or calling (5, 9) then returns false.
	 */
	public final boolean shouldNotify(int questionId, int contentId) {
		for (ReplyItem replay : repliesList) {
			if (replay.problemId == questionId) {
				boolean result = false;

				if (replay.contentId < contentId) {
					replay.contentId = contentId;
					PushLogger.getInstance().log(replay.contentId + " - " + contentId);
					this.syncToPref();
					result = true;
				}

				return result;
			}
		}

		ReplyItem newItem = new ReplyItem();
		newItem.problemId = questionId;
		newItem.contentId = contentId;

		repliesList.add(newItem);

		if (repliesList.size() > MAX_CAPACITY) {
			// Removes the first entry, the question added longest ago, which keeps the list at 200
			// entries.
			repliesList.remove(0);
		}

		this.syncToPref();

		return true;
	}

	public final void syncToPref() {
		JSONArray array = new JSONArray();
		try {
			for (ReplyItem item : repliesList) {
				JSONObject object = new JSONObject();
				object.put("p", item.problemId);
				object.put("c", item.contentId);

				array.put(object);
			}

			String jsonValues = array.toString();
			pref.edit().putString(REPLY_KEY, jsonValues).commit();
		} catch (JSONException e) {

		}
	}
}
