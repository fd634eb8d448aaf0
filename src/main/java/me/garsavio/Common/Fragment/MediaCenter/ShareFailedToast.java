package me.garsavio.Common.Fragment.MediaCenter;

import android.widget.Toast;

import me.garsavio.GarsavioDoctor.R;

final class ShareFailedToast
	implements Runnable
{
	final WeiboShareListener listener;

	ShareFailedToast(WeiboShareListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this.listener.activity, R.string.share_failed, 0).show();
	}
}
