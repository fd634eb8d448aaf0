/*
 * Calls onceMore on the ranking fragment only when the dialog reports which equal to 1; any other
 * value just returns.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.content.DialogInterface;

final class RankingDialogListener
	implements DialogInterface.OnClickListener
{
	final LoseWeightRankingFragment fragment;

	RankingDialogListener(LoseWeightRankingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		default:
			return;
		case 1:
		}
		fragment.onceMore();
	}
}
