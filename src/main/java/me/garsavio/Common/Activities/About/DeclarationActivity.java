/*
 * Shows the static declaration page, an HTML file bundled with the app, in a WebView drawn on the
 * app's web background colour.
 */
package me.garsavio.Common.Activities.About;

import android.os.Bundle;
import android.webkit.WebView;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.Route;

/**
 * 声明
 */
@Route(url = "garsavio://usercenter/declare/")
public class DeclarationActivity extends CYSupportActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(AppResources.LayoutRes.activity_common_web_view);
        setTitle(getString(AppResources.StringRes.declaration));
        WebView webView = (WebView) findViewById(AppResources.IdRes.web_view);
        webView.setBackgroundColor(getResources().getColor(AppResources.ColorRes.web_bkg_color));
        webView.loadUrl("file:///android_asset/clinic_law.html");
    }

}
