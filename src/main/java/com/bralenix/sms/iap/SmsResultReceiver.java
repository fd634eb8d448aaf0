/*
 * Reacts to a broadcast using only its result code. RESULT_OK cancels the activity's timers,
 * records success and posts message 16. Any other code sets errorCode 3 and posts message 15.
 */
package com.bralenix.sms.iap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.bralenix.sms.tools.DeviceInfo;

final class SmsResultReceiver extends BroadcastReceiver 
{
    final TypaySdkActivity activity;

    SmsResultReceiver(TypaySdkActivity typaysdkactivity) {
        activity = typaysdkactivity;
    }

	@Override
	public final void onReceive(Context context, Intent intent)
    { 
        switch (getResultCode()) { 
        case Activity.RESULT_OK: 
            DeviceInfo.logVerboseError("短信发送成功");
            activity.cancelTimers();
            // When orderInfo is null, errorCode and orderSn keep their earlier values, but message
            // 16 is still posted.
            if (activity.orderInfo != null) {
            	activity.errorCode = 0;
            	activity.orderSn = new String(activity.orderInfo.orderSn);
            }
            TypaySdkActivity.postMessage(activity.uiHandler, "", 16);
            break;
        default: 
        	DeviceInfo.logVerboseError("短信发送失败");
        	activity.errorCode = 3;
        	TypaySdkActivity.postMessage(activity.uiHandler, "", 15);
            break;
        }
    } 
}
