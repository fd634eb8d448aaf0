/*
 * Displays the clinic declaration in a plain web view screen, titled from a string resource, which
 * loads the clinic_law.html page bundled in the app's assets over a themed background color.
 */
package me.garsavio.Common.Activities.Clinic;

import android.os.Bundle;
import android.webkit.WebView;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://clinic/terms/")
public class ClinicTermsActivity extends CYSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(me.garsavio.GarsavioDoctor.AppResources.LayoutRes.activity_common_web_view);
        setTitle(getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.clinic_declaration));

        WebView webView = (WebView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.web_view);
        webView.setBackgroundColor(getResources().getColor(me.garsavio.GarsavioDoctor.AppResources.ColorRes.web_bkg_color));
        webView.loadUrl("file:///android_asset/clinic_law.html");
    }
}
