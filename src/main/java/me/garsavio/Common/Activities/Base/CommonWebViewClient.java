/*
 * Routes WebView page events to the owning activity. Page finish and load errors hide the
 * activity's loading fragment, and each URL loading decision is delegated to the activity's
 * shouldOverrideUrlLoading.
 */
package me.garsavio.Common.Activities.Base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient {
    final CommonWebViewActivity40 activity;

    CommonWebViewClient(CommonWebViewActivity40 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        // Skips all finish work once the activity's WebView field is null, so the activity's
        // onPageFinished is not called back in that case.
        if (activity.mWebView != null) {
            activity.getLoadingFragment().hide();
            // Lets the WebView fetch network images once the page has finished.
            activity.mWebView.getSettings().setBlockNetworkImage(false);
            activity.getLoadingFragment().hide();
            activity.onPageFinished(webview, url);
        }
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        // On error only the loading indicator is hidden; the activity's onPageFinished is not
        // called.
        activity.getLoadingFragment().hide();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        return activity.shouldOverrideUrlLoading(webview, url);
    }
}
