/*
 * Forwards a WebView's page events to its owning CommonWebViewFragment. When a page finishes, the
 * fragment's loading view is hidden and network images are allowed to load. When a load error
 * arrives, only the loading view is hidden. URL loading and page-finish events are also passed to
 * the fragment's mOutViewClient when one is set.
 */
package me.garsavio.Common.Fragment.Base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient {
    final CommonWebViewFragment webFragment;

    CommonWebViewClient(CommonWebViewFragment commonWebViewFragment) {
        this.webFragment = commonWebViewFragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.webFragment.getLoadingFragment().hide();
        webFragment.mWebView.getSettings().setBlockNetworkImage(false);

        this.webFragment.getLoadingFragment().hide();

        if (this.webFragment.mOutViewClient != null) {
            this.webFragment.mOutViewClient.onPageFinished(view, url);
        }
    }

    /**
     * Lets mOutViewClient decide whether the WebView loads the URL. Without one, the WebViewClient
     * default lets the WebView load it itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.webFragment.mOutViewClient != null) {
            return this.webFragment.mOutViewClient.shouldOverrideUrlLoading(view, url);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.webFragment.getLoadingFragment().hide();
    }
}
