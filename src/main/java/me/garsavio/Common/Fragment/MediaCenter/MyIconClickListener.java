/*
 * Handles taps on the user's own icon in a ranking cell by opening a photo chooser bound to the
 * fragment's icon view.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;
import me.garsavio.Common.CellView.ranking.WeightRankingCell.OnClickMyIconListener;

final class MyIconClickListener
	implements OnClickMyIconListener
{
	final LoseWeightRankingFragment fragment;

	MyIconClickListener(LoseWeightRankingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClickMyIcon(View view)
	{
		ChoosePhotoDialogFragment photoDialog = new IconPhotoDialog(this, this.fragment.mIconView);
		// The 1:1 crop ratio keeps the chosen picture square.
		photoDialog.setNeedCrop(true, 1, 1);
		this.fragment.showDialog(photoDialog, "");
	}
}
