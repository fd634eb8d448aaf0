/*
 * Receives the QZone share outcome for one share() call and closes it out. Every outcome dismisses
 * the progress dialog opened by QZoneSharePlatform.share and calls ShareSDK.b, pairing with the
 * ShareSDK.a call made before sharing. Success and failure then post a toast to the UI thread, and
 * only success sends the local share_succeed broadcast.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import me.garsavio.Common.Dialog.ProgressDialogFragment;

/**
 * QQ空间分享Listener
 *
 */
final class QZoneShareListener implements PlatformActionListener {
    final QZoneSharePlatform platform;
    final ProgressDialogFragment progressDialog;

    QZoneShareListener(QZoneSharePlatform pform, ProgressDialogFragment fragment) {
        platform = pform;
        progressDialog = fragment;
    }

    @Override
    public final void onCancel(Platform sdkPlatform, int action) {

        // Cancel shows no toast and sends no broadcast.
        progressDialog.dismiss();
        ShareSDK.b(platform.mActivity);
    }

    @Override
    public final void onComplete(Platform sdkPlatform, int action, HashMap<String, Object> result) {


        progressDialog.dismiss();
        ShareSDK.b(platform.mActivity);
        ShareSucceedToastRunnable shareSucceedRunnable = new ShareSucceedToastRunnable(this);
        // Posted with runOnUiThread so the toast is shown on the UI thread whichever thread
        // delivers the callback.
        platform.mActivity.runOnUiThread(shareSucceedRunnable);

        // The Weibo listener broadcasts the same action string, so one receiver hears a success
        // from either platform.
        Intent intent = new Intent("share_succeed");
        LocalBroadcastManager.getInstance(platform.getContext()).sendBroadcast(intent);
    }

    @Override
    public final void onError(Platform sdkPlatform, int action, Throwable error) {

        progressDialog.dismiss();
        ShareSDK.b(platform.mActivity);
        error.printStackTrace();
        platform.mActivity.runOnUiThread(new ShareFailedToastRunnable(this));
    }
}
