/*
 * Shows a health program's description in a web view, with a subscribe button in the action bar
 * that ProgramSubscribeClickListener handles. Links are routed in order. A URL that UrlIntentUtils
 * maps to an intent starts that activity. Otherwise a URL that jumpHealthProgram maps, using
 * mProgram, starts for a result. Anything else goes to the base web view handling. An OK result
 * from that second path closes this page too.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Utility.UrlIntentUtils;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@Route(url="garsavio://mediacenter/healthprogram_desc/")
public class HealthProgramDescActivity extends CommonWebViewActivity40
{

    @PrefKey(key="hp7")
    HealthProgram mProgram;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 512 (0x200) is the request code used in shouldOverrideUrlLoading; an OK result from that
        // flow closes this page too.
        if ((requestCode == 512) && (resultCode == RESULT_OK))
            finish();
        
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState)
    {
        super.onContinueCreate(savedInstanceState);
        getCYSupportActionBar().setNaviBtnWithBackground(AppResources.DrawableRes.button_bkg_green_40, getString(AppResources.StringRes.subscribe), new ProgramSubscribeClickListener(this));
        getCYSupportActionBar().showNaviBtn(true);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        boolean flag = true;
        // A pair whose second element is null does not count as a match and falls through to the
        // health program check.
        Pair pair = UrlIntentUtils.getIntentFromURL(this, url);
        if(pair != null)
        {
            Intent intent = (Intent)pair.second;
            if(intent != null)
            {
                startActivity(intent);
                flag = true;
                return flag;
            }
        }
        Intent healthProgramIntent = UrlIntentUtils.jumpHealthProgram(this, url, mProgram);
        if(healthProgramIntent != null)
        {
            startActivityForResult(healthProgramIntent, 0x200);
            flag = true;
            return flag;
        } else
        {
            // Returning true keeps the web view from loading the URL itself, and only this branch
            // lets the base class decide.
            flag = super.shouldOverrideUrlLoading(webView, url);
            return flag;
        }
    }
}
