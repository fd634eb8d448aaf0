/*
 * Shows the FAQ page from the configured online host in a JavaScript-enabled WebView. It also
 * defines the loading dialog that the two helper classes in this package close: FaqWebViewClient
 * dismisses it when a page finishes, and FaqCancelListener dismisses it and ends the activity when
 * it is cancelled.
 */
package me.garsavio.Common.Activities.About;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://usercenter/common_problems/")
public class FAQActivity extends CYSupportNetworkActivity {

    /**
     * Dialog id shared with FaqCancelListener and FaqWebViewClient, which both pass the literal 1
     * to dismissDialog, so all three must change together.
     */
    private static final int LOADING_DIALOG = 1;
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.LayoutRes.common_problem_view);
        setTitle("常见问题");
        this.mWebView = (WebView) findViewById(AppResources.IdRes.webview);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.setBackgroundColor(Color.WHITE);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setVerticalScrollBarEnabled(false);
        this.mWebView.setWebViewClient(new FaqWebViewClient(this));
        // The address is the online host plus /static/faq.html, so switching hosts changes which
        // FAQ is loaded.
        this.mWebView.loadUrl(HostConfig.getInstance(getApplicationContext()).onlineHost() + "/static/faq.html");
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case LOADING_DIALOG /*1*/:
                // Cancelling this progress dialog runs FaqCancelListener, which also finishes the
                // activity.
                return UpdateUtils.createProgressDialog(this, getResources().getString(AppResources.StringRes.loading), new FaqCancelListener(this));
            default:
                return super.onCreateDialog(id);
        }
    }

}
