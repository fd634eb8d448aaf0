/*
 * Web client for the FAQ page that closes loading dialog 1 once a page finishes and keeps tapped
 * links inside the same WebView.
 */
package me.garsavio.Common.Activities.About;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FaqWebViewClient extends WebViewClient {

    final FAQActivity activity;

    FaqWebViewClient(FAQActivity fAQActivity) {
        this.activity = fAQActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            this.activity.dismissDialog(1);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this WebView load the link itself rather than handing it to another
        // app.
        return false;
    }

}
