package me.garsavio.Common.Activities.Payment;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the Alipay WAP pay page: the page returns to "garsavio://paymentfinish" with
 * result=success when paid, which closes the screen with RESULT_OK; the caller then checks the
 * order with the server.
 */
final class PayWapWebViewClient extends WebViewClient {
    static final String CALLBACK_URL = "garsavio://paymentfinish";

    final PayViaWapActivity activity;

    PayWapWebViewClient(PayViaWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Every finished page, redirects in the pay flow included, hides dialog 98.
        activity.removeDialog(98);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any other URL loads in the WebView as usual.
        if (url == null || !url.startsWith(CALLBACK_URL)) {
            return false;
        }
        // A missing result or any value but "success" counts as unpaid.
        boolean paid = "success".equals(Uri.parse(url).getQueryParameter("result"));
        activity.setResult(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
        // Returning true keeps the WebView from loading the custom scheme itself.
        return true;
    }
}
