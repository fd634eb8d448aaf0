/*
 * Reads and writes a few user profile values (weight, nickname, photo path and a record date) as
 * single preference entries under fixed keys. Each getter returns an empty string or 0 when its
 * value is unset.
 */
package me.garsavio.Common.favor;

import android.content.Context;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;

public final class UserProfileStore {

	public static String getNick(Context context) {
		return PreferenceUtils.get(context,"t4","");
	}

	public static String getPhotoPath(Context context) {
		return PreferenceUtils.get(context,"t5","");
	}

	public static String getWeight(Context context) {
		return PreferenceUtils.get(context,"t3","");
	}

	public static int getRecordDate(Context context) {
		return PreferenceUtils.get(context,"t7",0).intValue();
	}

	/**
	 * weight must not be null, and every "公斤" is removed from it first, so "65公斤" is stored as
	 * "65". All three values are written in one PreferenceUtils.set call.
	 */
	public static void setData(Context context, String weight, String nick,
							   String photoPath) {
		PreferenceUtils.set(context,"t3", weight.contains("公斤") ? weight.replace("公斤", "") : weight,"t4", nick,"t5", photoPath);
    }

	public static void setNick(Context context, String nick) {
		PreferenceUtils.set(context, "t4", nick);
    }

	public static void setPhotoPath(Context context, String photoPath) {
		PreferenceUtils.set(context, "t5", photoPath);
    }

	public static void setWeight(Context context, String weight) {
		PreferenceUtils.set(context,"t3", weight.contains("公斤") ? weight.replace("公斤", "") : weight);
    }

	public static void setRecordDate(Context context, int recordDate) {
		PreferenceUtils.set(context, "t7", recordDate);
	}

	/**
	 * Removes all four keys, so the getters fall back to their defaults.
	 */
	public static void clearData(Context context) {
		PreferenceUtils.remove(context,"t7");
		PreferenceUtils.remove(context,"t3");
		PreferenceUtils.remove(context,"t5");
		PreferenceUtils.remove(context,"t4");
	}
}
