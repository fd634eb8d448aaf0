/*
 * Shows a program's tip list in a web view titled with the program name from the intent, with an
 * unsubscribe button in the action bar. Links are tried first on the app's generic URL router,
 * then on the health-program router, and only then on the base class.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.request2.HealthProgramSubscribeRequest;
import me.garsavio.Common.Utility.UrlIntentUtils;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://mediacenter/healthprogram_tip_list/")
public class HealthProgramTipListActivity extends CommonWebViewActivity40 {

    @PrefKey(key = "hp7")
    protected HealthProgram mProgram;

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The Pair's second item holds the intent; a null pair or a null intent falls through to
        // the next router.
        final Pair routeResult = UrlIntentUtils.getIntentFromURL(this, url);
        if (routeResult != null) {
            final Intent intentFromURL = (Intent) routeResult.second;
            if (intentFromURL != null) {
                startActivity(intentFromURL);
                return true;
            }
        }

        Intent intent = UrlIntentUtils.jumpHealthProgram(this, url, mProgram);
        if (intent != null) {
            startActivity(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    protected void parseExtras() {
        super.parseExtras();
        // The program name comes from the z6 extra and is formatted into the title string.
        final String programName = getIntent().getStringExtra("z6");
        setTitle(getString(R.string.health_program_tip_list_title, programName));
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        getCYSupportActionBar().setNaviBtnWithBackground(R.drawable.button_bkg_gray_40,
                getString(R.string.unsubscribe), new UnsubscribeClickListener(this));
        getCYSupportActionBar().showNaviBtn(true);
    }

    /**
     * Unlike the tip screen, no progress dialog is shown; ProgramListOperationListener handles the
     * reply.
     */
    final void unsubscribe() {
        final HealthProgramSubscribeRequest.SubscribeParams param = new HealthProgramSubscribeRequest.SubscribeParams(mProgram.getId());
        HealthProgramSubscribeRequest request = new HealthProgramSubscribeRequest(param, new ProgramListOperationListener(this, getApplication()));
        getScheduler().sendOperation(request);
    }
}
