/*
 * Reacts when the payment-result dialog closes. It reads the success flag of the
 * PaymentResultRunnable that showed the dialog and, only for a successful payment, tells that
 * task's VipIntroActivity that the VIP account was opened.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.content.DialogInterface;

import me.garsavio.Common.Dialog.CYDialogFragment;

/**
 * VipIntroActivity中显示结果的提示框的监听函数.
 */
final class PaymentResultDismissListener implements CYDialogFragment.OnDismissListener {
    final PaymentResultRunnable task;

    PaymentResultDismissListener(PaymentResultRunnable task) {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (task.success) {
            task.activity.vipAccountOpened();
        }
    }
}
