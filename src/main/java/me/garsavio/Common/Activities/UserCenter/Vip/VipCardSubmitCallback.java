/*
 * Handles the reply to a VIP card submission from VipCardActivity. Both paths first remove the
 * "SUBMITTING" progress dialog. A failure shows a toast. A success either shows the card number
 * with a success toast, or shows the server's message when the submission was refused.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

/**
 * VipCardActivity中会员卡提交结果回调.
 */
final class VipCardSubmitCallback implements HttpOperation.OperationCallback {
    /**
     * The number is kept so that a successful reply can display it, e.g. "NO. 1234".
     */
    final String number;
    final VipCardActivity activity;

    VipCardSubmitCallback(VipCardActivity activity, String cardNumber) {
        this.activity = activity;
        number = cardNumber;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception e) {
        activity.dismissDialog("SUBMITTING");
        // A null exception comes from the success path when the reply has no data, and shows the
        // generic retry text; otherwise the exception's toString is shown.
        if (e == null) {
            activity.showToast("出错了，请稍后重试");
        } else {
            activity.showToast(e.toString());
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult result) {
        activity.dismissDialog("SUBMITTING");
        if (result == null || result.getData() == null) {
            // A missing result or missing data is handled as a failure, with a null exception.
            this.operationExecutedFailed(op, null);
            return;
        }

        VipCardActivity.CardSubmitResult r = ((VipCardActivity.CardSubmitResult) result.getData());
        if (r.mSuccess) {
            activity.showMsgView("NO. " + number);
            activity.showToast("开通成功");
        } else {
            activity.showToast(r.mMsg);
        }
    }

}
