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
    /**
     * Holds the platform and its progress dialog so each callback can dismiss the dialog and reach
     * the activity.
     */
    final QZoneSharePlatform platform;
    final ProgressDialogFragment progressDialog;

    QZoneShareListener(QZoneSharePlatform pform, ProgressDialogFragment fragment) {
        platform = pform;
        progressDialog = fragment;
    }

    /**
     * All three callbacks dismiss the dialog and call ShareSDK.b, mirroring ShareSDK.a in share().
     */
    @Override
    public final void onCancel(Platform paramPlatform, int paramInt) {

        progressDialog.dismiss();
        ShareSDK.b(platform.mActivity);
    }

    @Override
    public final void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {


        progressDialog.dismiss();
        ShareSDK.b(platform.mActivity);
        ShareSucceedToastRunnable shareSucceedRunnable = new ShareSucceedToastRunnable(this);
        // Callbacks may arrive off the UI thread, so the toast is posted to it.
        platform.mActivity.runOnUiThread(shareSucceedRunnable);

        // Local broadcast "share_succeed", also sent by the Weibo listener on success.
        Intent intent = new Intent("share_succeed");
        LocalBroadcastManager.getInstance(platform.getContext()).sendBroadcast(intent);
    }

    @Override
    public final void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {

        progressDialog.dismiss();
        ShareSDK.b(platform.mActivity);
        paramThrowable.printStackTrace();
        platform.mActivity.runOnUiThread(new ShareFailedToastRunnable(this));
    }
}
