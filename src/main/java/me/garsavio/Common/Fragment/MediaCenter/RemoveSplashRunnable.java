/*
 * Removes the rank change splash when the delayed post from RankingResultCallback fires. Any
 * exception, such as the fragment no longer having an activity by then, is swallowed, and the
 * removal is simply skipped.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

final class RemoveSplashRunnable
	implements Runnable
{
	final RankingResultCallback callback;
	final LoseWeightSplashFragment fragment;

	RemoveSplashRunnable(RankingResultCallback callback, LoseWeightSplashFragment fragment)
	{
		this.callback = callback;
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		try
		{
			FragmentManager fm = this.callback.fragment.getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(this.fragment);
			transaction.commitAllowingStateLoss();
		}
		catch (Exception e)
		{
		}
	}
}
