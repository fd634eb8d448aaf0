/*
 * Opens the fragment's once-more dialog when the action bar button set up for final rankings is
 * tapped.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;

final class OnceMoreClickListener
	implements View.OnClickListener
{
	final RankingResultCallback callback;

	OnceMoreClickListener(RankingResultCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onClick(View view)
	{
		callback.fragment.showOnceMoreDialog();
	}
}
