package me.garsavio.Common.Activities.UserCenter;

import android.app.AlertDialog;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HttpOperation;

/**
 * Callback for the refund request; a null or false Boolean result is handled the same way as a
 * network failure.
 */
final class ApplyRefundCallback implements HttpOperation.OperationCallback {
    final ApplyRefundActivity activity;

    ApplyRefundCallback(ApplyRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.getLoadingFragment().hide();
        // A null exception means no cause is known, so a generic network error string is shown
        // instead.
        if(exception == null) {
            this.activity.showToast(StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }

    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        Boolean data = (Boolean)result.getData();
        // A null or false result is rejected; only true shows the refund-applied dialog.
        if(data == null || !data) {
            this.operationExecutedFailed(operation, null);
            return;
        }

        // The loader is hidden here rather than first, because the null branch hides it inside
        // operationExecutedFailed.
        this.activity.getLoadingFragment().hide();
        (new AlertDialog.Builder(this.activity)).setTitle("您已经申请退款").setMessage("请等待工作人员与您核对").setPositiveButton("确定", new DialogFinishListener(this)).show();
    }
}
