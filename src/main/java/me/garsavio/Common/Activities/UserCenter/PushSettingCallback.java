/*
 * Receives push settings from the server for the settings screen. It closes the waiting dialog,
 * copies the doctor, news and short-news push flags into the device setting, and refreshes the
 * push views. On failure the base class handles the error first, and then the waiting dialog is
 * closed.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Context;

import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.PushInfoRequest;

final class PushSettingCallback extends ToastErrorCallback {
    final SettingsActivity activity;

    PushSettingCallback(SettingsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        super.operationExecutedFailed(operation, exception);
        this.activity.dismissDialog("waiting");
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.dismissDialog("waiting");
        // The flags are written into the device setting object obtained from the application
        // context. The views are then refreshed from that object, not from the response.
        DeviceSetting deviceSetting = DeviceSetting.getDeviceSetting(this.activity.getApplicationContext());
        PushInfoRequest.PushSettings data = (PushInfoRequest.PushSettings)result.getData();
        deviceSetting.setIsRevDocPush(data.isRevDocPush);
        deviceSetting.setIsRevNewsPush(data.isRevNewsPush);
        deviceSetting.setIsRevShortNewsPush(data.isRevShortNewsPush);
        this.activity.refreshPushInfoView(deviceSetting);
    }
}
