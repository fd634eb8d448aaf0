/*
 * Share channel for a local image. share uploads imagePath with MediaUploader and leaves the QZone
 * share itself to QZoneUploadCallback. That callback reads title, url, summary and shareHelper
 * back from this object.
 */
package me.garsavio.Common.Utility;

import me.garsavio.Common.net.MediaUploader;

final class QZoneUploadShareAction implements ShareHelper.ShareChannel {

	final ShareHelper shareHelper;
	final String imagePath;
	final String title;
	final String url;
	final String summary;

	QZoneUploadShareAction(ShareHelper shareHelper,String imagePath, String title, String url,
			String summary) {
		this.shareHelper = shareHelper ;
		this.imagePath = imagePath;
		this.title = title;
		this.url = url;
		this.summary = summary;
	}

	@Override
	public final void share() {

		MediaUploader avatarUploder = new MediaUploader(shareHelper.mActivity);
		avatarUploder.fastUploadImage(imagePath,
				new QZoneUploadCallback(this));
	}
}
