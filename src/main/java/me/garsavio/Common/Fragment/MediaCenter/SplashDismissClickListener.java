/*
 * Lets a tap remove the splash fragment before its timed removal, with the same state-loss
 * tolerant commit as RemoveSplashRunnable, so a tap after the activity has saved its state still
 * takes effect.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

final class SplashDismissClickListener
	implements View.OnClickListener
{
	final LoseWeightSplashFragment fragment;

	SplashDismissClickListener(LoseWeightSplashFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public final void onClick(View view)
	{
		FragmentTransaction transaction;
		FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
		transaction = fm.beginTransaction();
		transaction.remove(this.fragment);
		transaction.commitAllowingStateLoss();
	}
}
