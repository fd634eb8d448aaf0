package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

/**
 * Opens a cropping photo picker bound to the post-photo view.
 */
final class PostPhotoClickListener
	implements View.OnClickListener
{
	final RankingResultCallback callback;

	PostPhotoClickListener(RankingResultCallback paramLoseWeightRankingFragment)
	{
		callback = paramLoseWeightRankingFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		ChoosePhotoDialogFragment localPostPhotoDialog = new PostPhotoDialog(this, callback.fragment.mPostPhotoView);
		localPostPhotoDialog.setNeedCrop(true);
		callback.fragment.showDialog(localPostPhotoDialog, "");
	}
}
