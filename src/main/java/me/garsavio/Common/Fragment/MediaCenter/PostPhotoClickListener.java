/*
 * Opens a cropping photo chooser for the fragment's post photo view; this listener is attached
 * only for final rankings that have a previous image.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class PostPhotoClickListener
	implements View.OnClickListener
{
	final RankingResultCallback callback;

	PostPhotoClickListener(RankingResultCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onClick(View view)
	{
		ChoosePhotoDialogFragment photoDialog = new PostPhotoDialog(this, callback.fragment.mPostPhotoView);
		// Crop is on with no fixed ratio, unlike the square icon crop.
		photoDialog.setNeedCrop(true);
		callback.fragment.showDialog(photoDialog, "");
	}
}
