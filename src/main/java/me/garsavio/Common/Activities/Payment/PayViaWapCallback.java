package me.garsavio.Common.Activities.Payment;

import android.app.Activity;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

/**
 * Callback of the Alipay WAP trade request: with the request token of the reply the pay page is
 * opened; without one the payment ends unpaid.
 */
final class PayViaWapCallback implements HttpOperation.OperationCallback {
    final PayViaWapActivity activity;

    PayViaWapCallback(PayViaWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // Dialog 98 is the same one PayWapWebViewClient removes when a page has loaded.
        activity.removeDialog(98);
        activity.showToast(AppResources.StringRes.default_network_error);
        // A cancelled result tells the caller that nothing was paid.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // No data, or a null token from checkTokenResponse, takes the failure path and closes the
        // page.
        String token = result == null || result.getData() == null ? null
                : activity.checkTokenResponse(result.getData().toString());
        if (token == null) {
            operationExecutedFailed(operation, null);
            return;
        }
        // The progress dialog stays up until onPageFinished.
        activity.webView.loadUrl(activity.getAliPayUrl(token));
    }
}
