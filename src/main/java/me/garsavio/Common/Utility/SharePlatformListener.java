/*
 * Listens to a ShareSDK platform action. Each of the three callbacks dismisses the progress dialog
 * and calls ShareSDK.b with the helper's activity. The Throwable overload then prints the trace
 * and posts ShareFailToastRunnable. The HashMap overload posts ShareSuccessToastRunnable instead.
 */
package me.garsavio.Common.Utility;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import me.garsavio.Common.Dialog.ProgressDialogFragment;

final class SharePlatformListener implements PlatformActionListener {
	
	final ShareHelper shareHelper;
	final ProgressDialogFragment progressDialog;
	
	SharePlatformListener(ShareHelper shareHelper, ProgressDialogFragment progressDialogFragment){
		this.shareHelper = shareHelper;
		this.progressDialog = progressDialogFragment;
	}
	/**
	 * The action-only overload shows no toast.
	 */
	@Override
	public final void a(Platform platform, int action) {
		this.progressDialog.dismiss();
		ShareSDK.b(this.shareHelper.mActivity);
	}

	@Override
	public final void a(Platform platform, int action,
			Throwable throwable) {
		this.progressDialog.dismiss();
		ShareSDK.b(this.shareHelper.mActivity);
		throwable.printStackTrace();
        // runOnUiThread puts showToast on the UI thread, whichever thread delivers this callback.
        shareHelper.mActivity.runOnUiThread(new ShareFailToastRunnable(this));
	}

	@Override
	public final void a(Platform platform, int action,
			HashMap<String, Object> result) {
		this.progressDialog.dismiss();
		ShareSDK.b(this.shareHelper.mActivity);
		shareHelper.mActivity.runOnUiThread(
				new ShareSuccessToastRunnable(this));
	}

}
