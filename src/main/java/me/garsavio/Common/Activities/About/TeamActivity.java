/*
 * Shows the team introduction web page in a WebView, with a progress dialog open while it loads.
 * TeamWebViewClient closes that dialog when the page finishes.
 */
package me.garsavio.Common.Activities.About;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.Route;

/**
 * 团队介绍
 */
@Route(url = "garsavio://usercenter/about_us/")
public class TeamActivity extends CYSupportActivity {

    /**
     * Dialog id shared with TeamWebViewClient, which dismisses the literal 1010, so both must
     * change together.
     */
    private static final int DIALOG_LOADING = 1010;
    private WebView mWebView;
    private WebViewClient mWebViewClient;

    public TeamActivity() {
        super();
        // The client is created in the constructor so it already exists when onCreate hands it to
        // the WebView.
        this.mWebViewClient = new TeamWebViewClient(this);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.LayoutRes.team_view);
        setTitle(getString(AppResources.StringRes.our_team));
        this.mWebView = (WebView) findViewById(AppResources.IdRes.web_view);
        this.mWebView.setWebViewClient(this.mWebViewClient);
        // The dialog is shown before loading starts, so it is open by the time onPageFinished
        // tries to dismiss it.
        showDialog(DIALOG_LOADING);
        this.mWebView.loadUrl("http://team-site.example/aboutus?os=android");
        this.mWebView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.web_bkg_color));
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_LOADING /*1010*/:
                return UpdateUtils.createProgressDialog(this, getString(AppResources.StringRes.loading), null);
            default:
                return super.onCreateDialog(id);
        }
    }

}
