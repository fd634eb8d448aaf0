/*
 * Copies a fetched VIP info reply into the locally stored user account (VIP status, VIP type and
 * bound phone) and then has the user-center fragment redraw from it. Request failures keep the
 * inherited toast behavior.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.content.Context;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.vip.VipInfo;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;

final class UserInfoLoader extends ToastErrorCallback {
    final UserCenterFragment fragment;

    UserInfoLoader(UserCenterFragment paramUserCenterFragment, Context paramContext) {
        super(paramContext);
        this.fragment = paramUserCenterFragment;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
        // The reply is expected to hold a VipInfo, since the cast and the calls below use it
        // directly.
        VipInfo localVipInfo = (VipInfo) paramOperationResult.getData();
        UserAccount localUserAccount = UserAccount.getUser(this.fragment.getActivity());
        localUserAccount.setVipStatus(localVipInfo.getVipStatus());
        localUserAccount.setVipType(localVipInfo.getVipType());
        localUserAccount.setBindPhone(localVipInfo.getBindPhone());
        localVipInfo.getBindPhone();
        // This runs after the account setters so the redrawn views read the updated values.
        this.fragment.refreshViews();
    }
}
