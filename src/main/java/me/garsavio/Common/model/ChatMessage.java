/*
 * Abstract chat message read from JSON: super.fromJSONObject fills the @PrefField-bound type text,
 * text content and media URI, and fromJSONObject then turns the type text into a numeric content
 * type. Status, user type, formatted content and the audio-playing flag have no JSON key and are
 * set only through setters after parsing. Subclasses decide whether the media is remote and may
 * override removable.
 */
package me.garsavio.Common.model;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONObject;

public abstract class ChatMessage extends JSONableObject {
	public static final String INVALID_REMOTE_URI = "null";
	
	@PrefField(key = "type")
	private String contentTypeText; // 接收到的类型文本

	private CharSequence formattedContent = null;

	private boolean isAudioPlaying;

	@PrefField(key = "text")
	private String content;

	@PrefField(key = "file")
	private String mediaURI;

	private int status;
	private int userType;
	private int contentType;

	@Override
	public Object fromJSONObject(JSONObject jsonObj) {
		super.fromJSONObject(jsonObj);
		// 根据类型文本设置内容类型值
		if (contentTypeText.equals("text")) {
			contentType = 49;
		} else if (contentTypeText.equals("image")) {
			contentType = 67;
		} else if (contentTypeText.equals("audio")) {
			contentType = 119;
		} else if (contentTypeText.equals("request_assess")) {
			contentType = 309;
		} else if (contentTypeText.equals("patient_meta")) {
			contentType = 310;
		}
		return this;
	}

	public String getContent() {
		return this.content;
	}

	public int getContentType() {
		return contentType;
	}

	public CharSequence getFormattedContent() {
		return formattedContent;
	}

	public String getMediaURI() {
		return mediaURI;
	}

	public int getStatus() {
		return this.status;
	}

	public int getUserType() {
		return this.userType;
	}

	public boolean isAudioPlaying() {
		return isAudioPlaying;
	}

	public abstract boolean isMediaRemote();

	// override this if necessary
	public boolean removable() {
		return false;
	}

	public void setAudioPlaying(boolean isAudioPlaying) {
		this.isAudioPlaying = isAudioPlaying;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setFormattedContent(CharSequence formattedContent) {
		this.formattedContent = formattedContent;
	}

	public void setMediaURI(String mediaURI) {
		this.mediaURI = mediaURI;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
