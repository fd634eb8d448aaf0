/*
 * On any broadcast it receives, asks PushNotificationService to start, which happens only if the
 * service isn't running and the account needs it.
 */
package me.garsavio.Common.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushBroadcastReceiver extends BroadcastReceiver{

	public PushBroadcastReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) { 

		PushLogger.getInstance().log("statically received broadcast");
		PushNotificationService.startServiceInstance(context);
	}

}
