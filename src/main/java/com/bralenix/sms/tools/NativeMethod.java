/*
 * Loads a native library in the constructor and wraps its five private native methods. Each
 * wrapper turns an Exception from its native call into IllegalArgumentException with a fixed
 * message. Static helpers return fixed values or join parameters, and a text field, initially
 * empty, has a plain getter and setter.
 */
package com.bralenix.sms.tools;

public class NativeMethod{
	private String text = "";
	
		/**
		 * Joins the values with '+' and a fixed trailing flag, so ("42", "1700000000") gives
		 * "42+1700000000+1". A null userId becomes the text "null".
		 */
		public static String joinParams(String userId,String reqTime){
			String otherflag = "1";
			StringBuffer sb = new StringBuffer(String.valueOf(userId));
			sb.append("+").append(reqTime).append("+").append(otherflag);
			return sb.toString();
		} 
	public static String getValidCodeUrl(){
	 		return "http://pay.payment.example/Appstore/getValidCode";
		}
	

	public static String getAppType(){
		return "3";
	}

	/**
	 * Returns null on every call.
	 */
	public static String getDefaultKey(){
		return null;
	}
	public NativeMethod()
    {
		// A missing library (UnsatisfiedLinkError) is refused like any other load failure, so
		// initComponents reports the SDK as unavailable.
		try {
			System.loadLibrary("ndktools");  
		} catch (Exception | UnsatisfiedLinkError e1) {
			throw new IllegalArgumentException("load ndktools.so error");
		}
        
    }
	/**
	 * The native methods are private, so callers reach them only through the public wrappers
	 * below.
	 */
	private native String getPostUrl();
	private native String getDesiEncrypt(String e);
	private native String getCheckEncrypt(String a,String b,String c,String d,String e,String f,String g,String h,String i);
	private native String getPayEnctypt(String a,String b,String c,String d,String e,String f,String g,String h,String i,String j,String k,String l );
	private native String getSecurityUrl();
	
	public final String fetchSecurityUrl(){
		String str;
		// Only Exception subclasses are converted. An Error such as UnsatisfiedLinkError from a
		// missing native symbol passes through unchanged.
		try {
			str = getSecurityUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getSecuritySDKURL error");
		}
		// The log call is reached only when the native call returned normally.
		DeviceInfo.logVerboseError("Security init");
		
		return str;
	}

	public final String desiEncrypt(String e){
		try {
			return getDesiEncrypt(e);
		} catch (Exception e2) {
			throw new IllegalArgumentException("native getDesiEncrypt error");
		}
	}
	
	public final String checkEncrypt(String a,String b,String c,String d,String e,String f,String g,String h,String i){
		try {
			return getCheckEncrypt(a, b, c, d, e, f, g, h, i);
		} catch (Exception e2) {
			throw new IllegalArgumentException("native getCheckRequestEncrypt error");
		}
	}
	
	public final String payEncrypt(String a,String b,String c,String d,String e,String f,String g,String h,String i,String j,String k,String l ){
		try {
			return getPayEnctypt(a,b,c,d,e,f,g,h,i,j,k,l);
		} catch (Exception e2) {
			throw new IllegalArgumentException("native getPayRequestEncrypt error");
		}
	}
	
	
    public final String fetchPostUrl() {
    	String str;
		try {
			str = getPostUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getAppcheckUrl error");
		}
		DeviceInfo.logVerboseError("getAppcheckUrl");
		
		return str;
    }
    
    public final void setText(String t){
    	text = t;
    }
    public final String getText(){
    	return text;
    }
}
