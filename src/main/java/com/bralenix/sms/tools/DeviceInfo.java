/*
 * Reads the device and subscriber identifiers once, at construction, left-padded to at least 15
 * characters. Static helpers give a UTF-8 byte-length check, the SDK level as an int, and a
 * lowercase SHA-1 hex digest. The log methods skip null or empty messages.
 */
package com.bralenix.sms.tools;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceInfo
{
	Context	context;
	private String subscriberId = null;
	private String deviceId = null;

	// 初始化
	public DeviceInfo(Context ctx) {
		context = ctx;
		// Any exception during the telephony lookup becomes IllegalArgumentException. So a
		// constructed object always holds two non-null ids.
		try {
			TelephonyManager tmgr = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = padTo15Digits(tmgr.getDeviceId());
			subscriberId = padTo15Digits(tmgr.getSubscriberId());
        } catch (Exception e) {
        	e.getMessage();
        	throw new IllegalArgumentException("初始化失败");
        }
	}

	public static final void logError(String msg) {
		if(msg != null && msg.length() > 0){
			StringBuilder sb = new StringBuilder();
			sb.append("error:").append(msg).append("\r\n");
		}

		return ;
	}

	/**
	 * Null or empty input passes. Otherwise the UTF-8 byte count is compared, so three Chinese
	 * characters (9 bytes) fail a limit of 8.
	 */
	public static boolean isWithinByteLength(String str, int length) {
		if(str != null && str.length() > 0){
			try {
				if (str.getBytes("UTF-8").length > length){
					return false;
				}else{
					return true;
				}
			} catch (UnsupportedEncodingException e) {
				return false;
			}
		}else{
			return true;
		}
	}

	public static final void logVerboseError(String msg) {
		if(msg != null && msg.length() > 0){
			StringBuilder sb = new StringBuilder();
			sb.append("V-error:").append(msg).append("\r\n");
		}

		return ;
	}

	public static int getSdkVersion() {
		int ver = 0;
		try {
			// Build.VERSION.SDK is a string, and a non-numeric value leaves the result at 0.
			ver = Integer.valueOf(Build.VERSION.SDK);
		}
		catch (NumberFormatException exception) {
		}
		return ver;
	}

	public static String sha1Hex(String value)  throws NoSuchAlgorithmException {
	    String SHA1 = "";
	    MessageDigest md = MessageDigest.getInstance("SHA-1");
	        // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
	        // encoding.
	        md.update(value.getBytes());
	        byte[] digest = md.digest();
	        StringBuilder builder = new StringBuilder();
	        int len = digest.length;
	        for (int i = 0; i < len; i++) {
	            // Masking with 0xFF makes each byte unsigned, and one-digit results get a leading
	            // zero. So 0x0A gives "0a" and -1 gives "ff", and the result is always 40
	            // characters.
	            String s = Integer.toHexString(digest[i] & 0xFF);
	            if (1 == s.length()) {
	                builder.append("0").append(s);
	            } else {
	                builder.append(s);
	            }
	        }
	        SHA1 = builder.toString();
	    return SHA1;
	}

	/**
	 * Null becomes fifteen zeros, and "12345" becomes ten zeros followed by 12345. Strings of 15
	 * or more characters come back unchanged.
	 */
	private static String padTo15Digits(String muid) {
		if(muid == null){
			muid = "";
		}
        while (muid.length() < 15) {
            muid = "0" + muid;
        }
        return muid;
	}

	public final String getSubscriberId() {
		return subscriberId;
	}

	public final String getDeviceId() {
		return deviceId;
	}


}
