/*
 * Shows the share-success toast on the activity that WeiboShareListener captured; that listener
 * posts it to the UI thread.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.widget.Toast;

import me.garsavio.GarsavioDoctor.R;

final class ShareSuccessToast
	implements Runnable
{
	final WeiboShareListener listener;

	ShareSuccessToast(WeiboShareListener listener)
	{
		this.listener= listener;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.listener.activity, R.string.share_success, Toast.LENGTH_SHORT).show();
	}
}
