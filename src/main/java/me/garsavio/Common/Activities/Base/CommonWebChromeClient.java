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
    public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult)
    {
        // Falls back to the default alert dialog when the activity does not handle the alert.
        if (activity.onJsAlert(webview, s, s1, jsresult)) {
            return true;
        } else {
            return super.onJsAlert(webview, s, s1, jsresult);
        }
    }
}
