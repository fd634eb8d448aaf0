/*
 * Forwards JavaScript alert dialogs from a WebView to the owning activity, and falls back to the
 * default WebChromeClient handling when the activity's onJsAlert returns false.
 */
package me.garsavio.Common.Activities.Base;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient {
	final CommonWebViewActivity40 activity;

    CommonWebChromeClient(CommonWebViewActivity40 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult)
    {
        // Returning true tells the WebView that the alert has been handled, so the default dialog
        // is not shown.
        if (activity.onJsAlert(webview, url, message, jsresult)) {
            return true;
        } else {
            return super.onJsAlert(webview, url, message, jsresult);
        }
    }
}
