/*
 * Share channel that sends an already hosted image URL, plus title, link and summary, to QZone
 * through ShareHelper.qzoneShare. It adds the app name and site strings from AppResources.
 * QZoneUploadCallback fills the same params for a local image once that image is uploaded.
 */
package me.garsavio.Common.Utility;

import cn.sharesdk.tencent.qzone.QZone;

import me.garsavio.GarsavioDoctor.AppResources;

final class QZoneShareAction implements ShareHelper.ShareChannel {

	final ShareHelper shareHelper ;
	final String imageUrl;
	final String title;
	final String url;
	final String summary;
	
	QZoneShareAction(ShareHelper shareHelper, String imageUrl, String title, String url, String summary)
	{
		this.shareHelper = shareHelper ;
		this.imageUrl = imageUrl;
		this.title = title;
		this.url = url;
		this.summary = summary;
	}
	
	@Override
	public final void share() {

		// The fields receive imageUrl, title, url and summary in that order, then the two app
		// strings.
		QZone.ShareParams drSharePortal = new QZone.ShareParams();
		drSharePortal.d = imageUrl;
		drSharePortal.f = title;
		drSharePortal.c = url;
		drSharePortal.e = summary;
		drSharePortal.g = shareHelper.mActivity.getString(
				AppResources.StringRes.app_name);
		drSharePortal.h = shareHelper.mActivity.getString(
				AppResources.StringRes.app_site);
		shareHelper.qzoneShare(drSharePortal);
	}
}
