/*
 * Holds the app-list payload, mapped from JSON keys by the PrefField annotations, plus per-app
 * state that the download screen changes locally. Each AppItem carries server fields along with a
 * status, destination file and expanded flag that have no key and are set only through setters;
 * getAppStatus derives a status when none has been set.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class AppListResponse extends JSONableObject {
	/**
	 * List read from the apps key; getAppsList returns this field directly, so callers share the
	 * same list.
	 */
	@PrefField(key = "apps")
	private ArrayList<AppItem> mApps;

	public ArrayList<AppItem> getAppsList() {
		return mApps;
	}

	public static final class AppItem extends JSONableObject {

		@PrefField(key = "desc")
		private String mAppDesc;

		@PrefField(key = "gold_coin")
		private int mAppGold;

		@PrefField(key = "image")
		private String mAppIcon;

		@PrefField(key = "name")
		private String mAppName;

		@PrefField(key = "app_id")
		private String mAppPackageName;

		/**
		 * Not mapped from JSON; 0 means unset, see getAppStatus.
		 */
		private int mAppStatus;

		@PrefField(key = "download_url")
		private String mAppURL;

		private String mDestFile;

		/**
		 * Read from the is_install key; the view holder and click listeners check it before any
		 * status.
		 */
		@PrefField(key = "is_install")
		private boolean mIsGoldToken;

		/**
		 * Drives the hint layout's visibility in AppItemViewHolder.updateViews.
		 */
		protected boolean mIsExpanded = false;

		public final String getAppDesc() {
			return mAppDesc;
		}

		public final int getAppGold() {
			return mAppGold;
		}

		public final String getAppIcon() {
			return mAppIcon;
		}

		public final String getAppName() {
			return mAppName;
		}

		public final String getAppPackageName() {
			return mAppPackageName;
		}

		public final int getAppStatus() {
			// An unset status is derived from the flag, true giving 1 and false giving 7; any
			// status set later through setAppStatus overrides this.
			if (mAppStatus == 0) {
				if (mIsGoldToken) {
					return 1;
				} else {
					return 7;
				}
			}
			return mAppStatus;
		}

		public final String getAppURL() {
			return mAppURL;
		}

		public final String getDestFile() {
			return mDestFile;
		}

		public final boolean isExpanded() {
			return mIsExpanded;
		}

		public final boolean isGoldToken() {
			return mIsGoldToken;
		}

		public final void setAppDesc(String appDesc) {
			mAppDesc = appDesc;
		}

		public final void setAppGold(int appGold) {
			mAppGold = appGold;
		}

		public final void setAppIcon(String appIcon) {
			mAppIcon = appIcon;
		}

		public final void setAppName(String appName) {
			mAppName = appName;
		}

		public final void setAppPackageName(String appPackageName) {
			mAppPackageName = appPackageName;
		}

		public final void setAppStatus(int appStatus) {
			mAppStatus = appStatus;
		}

		public final void setAppURL(String appURL) {
			mAppURL = appURL;
		}

		public final void setDestFile(String destFile) {
			mDestFile = destFile;
		}

		public final void setExpanded(boolean expanded) {
			mIsExpanded = expanded;
		}

		public final void setGoldToken(boolean goldToken) {
			mIsGoldToken = goldToken;
		}
	}
}
