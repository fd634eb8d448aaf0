package me.garsavio.Common.push.model;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * Model for an activity push: its id, image, title and url fields are bound by PrefField
 * annotations to those keys and read through getters.
 */
public final class CYActivityPush extends JSONableObject {

	@PrefField(key = "id")
	private int mActivityId;
	
	@PrefField(key = "image")
	private String mImage;
	
	@PrefField(key = "title")
	private String mTitle;
	
	@PrefField(key = "url")
	private String mUrl;
	
	public int getActivityId() {
		return mActivityId;
	}
	
	public String getImage() {
		return mImage;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getUrl() {
		return mUrl;
	}

}
