/*
 * Receives the outcome of loading membership details for MyVipIntroActivity. A failure keeps the
 * base toast behaviour, logs the exception and turns the loading fragment into an error view with
 * retry text and a fail icon. A success hides the loader, copies the VIP status and type into the
 * user account, and builds the screen from the loaded VipInfo.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.vip.VipInfo;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;

/**
 * MyVipIntroActivity中加载会员信息的回调函数.
 */
final class MyVipIntroLoadCallback extends ToastErrorCallback {
    final MyVipIntroActivity activity;

    MyVipIntroLoadCallback(MyVipIntroActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        super.operationExecutedFailed(op, e);
        LogUtil.debug(e);
        activity.getLoadingFragment()
                .showError(activity.getString(AppResources.StringRes.listview_load_data_failed_and_retry),
                        AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult result) {
        activity.getLoadingFragment().hide();

        // The result data is cast to VipInfo, so the request must deliver that type.
        VipInfo vipInfo = (VipInfo) result.getData();

        // The account is updated from the server's values before initViews builds the views.
        UserAccount user = UserAccount.getUser(activity);
        user.setVipStatus(vipInfo.getVipStatus());
        user.setVipType(vipInfo.getVipType());

        activity.initViews(vipInfo);
    }
}
