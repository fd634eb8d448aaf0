/*
 * Holds four string settings, each null until set. setConfig stores a value only for four exact,
 * case-sensitive keys and ignores every other key.
 */
package com.bralenix.sms.tools;

public final class AppConfig {
	private String appId = null;
	private String apSecret = null;
	private String apPhoneNum = null;
	private String testFlag = null; 

	public final String getAppId() {
		return appId;
	}

	public final void setConfig(String k, String v) {
		// k must not be null, because equals is called on it.
		if(k.equals("ctestore_appid")){
			appId = v;
		}else if(k.equals("ctestore_apsecret")){
			apSecret = v;
		}else if(k.equals("ctestore_apphonenum")){
			apPhoneNum = v;
		}else if(k.equals("ctestore_testflag")){
			testFlag = v;
		}
	}

	public final String getApSecret() {
		return apSecret;
	}

	public final String getApPhoneNum() {
		return apPhoneNum;
	}

	public final String getTestFlag(){
		return testFlag;
	}
}
