/*
 * Receives the result of loading VIP introduction data for VipIntroActivity. A failure keeps the
 * base toast, logs the exception and switches the loading fragment to an error view with retry
 * text and a fail icon. A success hides the loader and passes the VipIntro data to updateVipInfo.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.medical.vip.VipIntro;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;

/**
 * VipIntroActivity中加载会员信息的回调.
 */
final class VipInfoLoadCallback extends ToastErrorCallback {
    final VipIntroActivity activity;

    VipInfoLoadCallback(VipIntroActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        super.operationExecutedFailed(op, e);
        LogUtil.debug(e);
        activity.getLoadingFragment()
                .showError(
                        activity.getString(AppResources.StringRes.listview_load_data_failed_and_retry),
                        AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult result) {
        activity.getLoadingFragment().hide();
        // The data is cast to VipIntro, so the request must deliver that type; null data reaches
        // updateVipInfo as null.
        activity.updateVipInfo((VipIntro) result.getData());
    }

}
