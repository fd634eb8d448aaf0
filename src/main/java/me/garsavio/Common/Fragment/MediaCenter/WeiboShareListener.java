/*
 * Turns Weibo share results into toasts. The activity is captured when the listener is built, and
 * each result is posted with runOnUiThread, so the toast runs on the UI thread whatever thread
 * calls back.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.app.Activity;

final class WeiboShareListener
	implements me.garsavio.Common.Utility.SNSUtils.SinaWeiboSharePlatform.WeiboShareCallback
{
	Activity activity;
	final LoseWeightRankingFragment fragment;

	WeiboShareListener(LoseWeightRankingFragment fragment)
	{
		this.fragment = fragment;
		this.activity = this.fragment.getActivity();
	}

	@Override
	public final void onWeiboShareFailed(String error)
	{
		this.activity.runOnUiThread(new ShareFailedToast(this));
	}

	@Override
	public final void onWeiboShareOK()
	{
		this.activity.runOnUiThread(new ShareSuccessToast(this));
	}
}
