/*
 * Handles a click in the cancel-membership prompt that MyVipIntroActivity shows, and starts
 * cancellation through TelecomPaymentRequest only for item index 0.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.DialogInterface;

import me.garsavio.Common.Payment.PhoneBalancePayment.TelecomPaymentRequest;

/**
 * MyVipIntroActivity中取消会员服务提示窗口的监听函数.
 */
final class CancelMembershipListener implements DialogInterface.OnClickListener {
    final MyVipIntroActivity activity;

    CancelMembershipListener(MyVipIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only index 0 acts; any other index does nothing here.
        if (which == 0) {
            TelecomPaymentRequest.cancelMembership(activity);
        }
    }
}
