/*
 * Builds the uploaded post photo's URL from the image host, "/media/" and the uploaded path, then
 * asks the fragment to submit it; unlike the icon URL, it is not kept in a field.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.MediaUploader;

final class PostPhotoUploadCallback extends MediaUploader.UploadCallbackAdapter
{
	final LoseWeightRankingFragment fragment;

	PostPhotoUploadCallback(LoseWeightRankingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(MediaUploader.UploadTask task)
	{
		String imgUrl = HostConfig.getInstance(this.fragment.getAppContext()).onlineImageHost() + "/media/" + task.uploadedUrl;
		this.fragment.modPostPhoto(imgUrl);
	}
}
