/*
 * Holds an app ID and key set once in the constructor; there are no setters, only getters that
 * return them.
 */
package me.garsavio.Common.push;

public final class AppCredentials {

	private String mAppId;
	private String mAppKey;
	
	public AppCredentials(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	/**
	 * 得到APP ID
	 */
	public String getAppId() {
		return mAppId;
	}

	/**
	 * 得到APP KEY
	 */
	public String getAppKey() {
		return mAppKey;
	}
}
