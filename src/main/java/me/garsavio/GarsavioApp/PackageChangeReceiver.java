/*
 * Broadcast receiver that GarsavioApp registers for package added and replaced events. Its
 * onReceive reads the intent's replacing extra, which defaults to false when absent.
 */
package me.garsavio.GarsavioApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver
{

	PackageChangeReceiver(GarsavioApp app)
	{
		super();
		this.app = app;
	}

	public final void onReceive(Context context, Intent intent)
	{
		// The replacing flag is read but not used.
		intent.getBooleanExtra("android.intent.extra.REPLACING", false);
	}

	final GarsavioApp app;
}
