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
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this.listener.activity, R.string.share_success, 0).show();
	}
}
