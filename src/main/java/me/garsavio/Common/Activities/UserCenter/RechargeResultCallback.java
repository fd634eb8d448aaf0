/*
 * Checks the phone-card payment result for one order. A confirmed payment closes the checking
 * dialog and shows a success dialog, and dismissing that dialog finishes the screen. An
 * unconfirmed payment either asks the activity to check again or closes the checking dialog and
 * shows a failure alert. Network failures use the inherited toast handling.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Context;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.PhoneCardPaidRequest;

final class RechargeResultCallback extends ToastErrorCallback {
    final RechargePhonePayActivity activity;
    final String orderId;

    RechargeResultCallback(RechargePhonePayActivity activity, Context context, String orderId) {
        super(context);
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        PhoneCardPaidRequest.PhoneCardPaidResult data = (PhoneCardPaidRequest.PhoneCardPaidResult)result.getData();
        if(data.success) {
            // The success text is the recharge_phonepay_success format, filled with the activity's
            // mAmount boxed as an Integer.
            this.activity.dismissDialog("DIALOG_CHECKING");
            (new RechargeSuccessDialog(this)).setTitle(this.activity.getString(StringRes.recharge_success)).setMessage(String.format(this.activity.getString(StringRes.recharge_phonepay_success), Integer.valueOf(this.activity.mAmount))).show(this.activity.getSupportFragmentManager(), "");
            return;
        }

        // Only a hint of 0 checks again; any other hint value stops polling and shows the failure.
        if(data.hint == 0) {
            // Checking again leaves the checking dialog open, so it stays up across repeated
            // checks.
            this.activity.checkPayResult(this.orderId);
        } else {
            this.activity.dismissDialog("DIALOG_CHECKING");
            (new AlertDialogFragment()).setTitle(this.activity.getString(StringRes.recharge_failed)).setMessage(data.errorMsg).show(this.activity.getSupportFragmentManager(), "");
        }

    }
}
