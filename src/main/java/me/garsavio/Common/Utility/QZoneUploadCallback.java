/*
 * Completes a QZoneUploadShareAction. Once MediaUploader returns, it turns the first uploaded task
 * into a full image URL on the online host. It then shares that URL, together with the action's
 * title, url and summary, via ShareHelper.qzoneShare.
 */
package me.garsavio.Common.Utility;

import cn.sharesdk.tencent.qzone.QZone;

import java.util.Collection;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.MediaUploader;

final class QZoneUploadCallback implements MediaUploader.UploadListener {

	final QZoneUploadShareAction request ;
	QZoneUploadCallback(QZoneUploadShareAction request){
		this.request = request ;
	}
	
	@Override
	public final void onUploadReturn(Collection<MediaUploader.UploadTask> tasks, Exception e) {
		
		// With null or empty tasks the share silently stops; the exception argument is not
		// examined.
		if(tasks == null || tasks.isEmpty()){
			return ;
		}
		// The first element comes from the collection's iteration order through toArray.
		MediaUploader.UploadTask uploadTask = (MediaUploader.UploadTask)tasks.toArray()[0];
		HostConfig config = HostConfig.getInstance(request.shareHelper.mActivity);
		StringBuilder sb = new StringBuilder();
		// The host and media path are joined here with no separator added.
		String strImageUrl = sb.append(config.onlineHost()).append
				(HostConfig.getMediaImageUrl(uploadTask.uploadedUrl)) .toString();
		// Filled like QZoneShareAction, except that the image is the uploaded URL.
		QZone.ShareParams drSharePortal = new QZone.ShareParams();
		drSharePortal.d = strImageUrl;
		drSharePortal.f = request.title;
		drSharePortal.c = request.url;
		drSharePortal.e = request.summary;
		drSharePortal.g = this.request.shareHelper.mActivity.getString(
				AppResources.StringRes.app_name);
		drSharePortal.h = this.request.shareHelper.mActivity.getString(
				AppResources.StringRes.app_site);
		this.request.shareHelper.qzoneShare(drSharePortal);
	}
}
