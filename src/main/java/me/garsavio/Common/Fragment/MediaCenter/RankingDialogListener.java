package me.garsavio.Common.Fragment.MediaCenter;

import android.content.DialogInterface;

final class RankingDialogListener
	implements DialogInterface.OnClickListener
{
	final LoseWeightRankingFragment fragment;

	RankingDialogListener(LoseWeightRankingFragment paramLoseWeightRankingFragment)
	{
		fragment = paramLoseWeightRankingFragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// Only button value 1 triggers onceMore. Any other button just returns.
		switch (paramInt)
		{
		default:
			return;
		case 1:
		}
		fragment.onceMore();
	}
}
