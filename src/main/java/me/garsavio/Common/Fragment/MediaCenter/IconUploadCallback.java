/*
 * Turns a finished media upload into the icon's full URL and submits it. The URL is the HostConfig
 * image host, then "/media/", then the uploaded path, so host H and path a.jpg give H/media/a.jpg;
 * the fragment also keeps it in mIconUrl.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.MediaUploader;

final class IconUploadCallback extends MediaUploader.UploadCallbackAdapter
{
	final LoseWeightRankingFragment fragment;

	IconUploadCallback(LoseWeightRankingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(MediaUploader.UploadTask task)
	{
		fragment.mIconUrl = (HostConfig.getInstance(this.fragment.getAppContext()).onlineImageHost() + "/media/" + task.uploadedUrl);
		fragment.uploadIcon(fragment.mIconUrl);
	}
}
