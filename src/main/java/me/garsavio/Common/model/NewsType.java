/*
 * News category made of a type code and a display name, read from and written to a JSON object
 * with the keys news_types and name; toString prints that JSON.
 */
package me.garsavio.Common.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsType{
	private static final String NEWS_TYPES = "news_types";
	private static final String NEWS_NAME = "name";
	private String mNewsType;
	private String mName;
	
	public NewsType(){
		
	}
	
	public NewsType(String newsType, String name){
		mNewsType = newsType;
		mName = name;
	}
	
	public NewsType fromJSONObject(JSONObject jsonObj){
		// Absent keys become empty strings, so the parsed fields are not null.
		mNewsType = jsonObj.optString(NEWS_TYPES, "");
		mName = jsonObj.optString(NEWS_NAME, "");
		
		return this;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getNewsType() {
		return mNewsType;
	}

	public JSONObject toJSONObject(){
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put(NEWS_TYPES, mNewsType);
			jsonObj.put(NEWS_NAME, mName);
		} catch (JSONException e) {
		}
		
		return jsonObj;
	}
	
	public String toString(){
		return toJSONObject().toString();
	}
}
