/*
 * Handles the phone-balance payment prompt on VipIntroActivity. For item index 0 it shows a
 * progress dialog and asks the shared UnicomPaymentRequest to charge the stored price for the
 * stored order.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.DialogInterface;

import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPaymentRequest;

/**
 * VipIntroActivity中话费支付提示框的监听函数.
 */
final class PhoneBalancePayListener implements DialogInterface.OnClickListener {
    final VipIntroActivity activity;

    PhoneBalancePayListener(VipIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The tag "submitting" is the one PaymentResultRunnable dismisses when the result is
            // shown.
            activity.showDialog(
                    "正在订阅",
                    "submitting");
            // mPrice and mOrderId are the values PhoneBalanceOrderCallback stored from the order
            // reply; the order id fills two argument slots.
            UnicomPaymentRequest
                    .sharedInstance().pay(activity.mPrice, activity.mOrderId,
                            activity.mOrderId, activity, activity);
        }
    }
}
