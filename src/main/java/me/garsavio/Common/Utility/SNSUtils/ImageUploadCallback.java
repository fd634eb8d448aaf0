/*
 * Turns a finished media upload into a share by building a public image URL from the first upload
 * task and handing it to the platform's shareWithImageUrl.
 */
package me.garsavio.Common.Utility.SNSUtils;

import java.util.Collection;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.MediaUploader;

final class ImageUploadCallback implements MediaUploader.UploadListener {
	final SharePlatform platform;

	ImageUploadCallback(SharePlatform platform) {
		this.platform = platform;
	}

	public final void onUploadReturn(Collection<MediaUploader.UploadTask> tasks, Exception exception) {
		// A null or empty task list shares nothing, and the exception argument is never read.
		if((tasks != null)&&(!tasks.isEmpty()))
		{
			MediaUploader.UploadTask uploadTask = (MediaUploader.UploadTask)tasks.toArray()[0];
			// The URL is the online host followed by the media path for the uploaded name, and the
			// platform's context selects the HostConfig instance.
			String imagePath = HostConfig.getInstance(this.platform.context).onlineHost()
					+ HostConfig.getMediaImageUrl(uploadTask.uploadedUrl);
			platform.shareWithImageUrl(imagePath);
		}
	}

}
