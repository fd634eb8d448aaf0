/*
 * Shows a health plan's intro screen: a web page for the plan plus a header filled from the plan's
 * intro data, which is fetched by plan id when the screen is created and again on each new intent.
 * Once the intro is loaded, taps on program links inside the page open the program screen for a
 * result. A successful return from that screen closes this preview and opens the plan's tip list,
 * carrying over the image URL, title and plan id.
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramTip;
import me.garsavio.Common.Modules.HealthPlan.model.PlanPreview;
import me.garsavio.Common.Utility.UrlIntentUtils;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.Utils.IntentParser;

@PageId(idStr = "fragment_plan_preview")
@Route(url = "garsavio://healthprogram/preview/")
public class HealthPlanPreviewActivity extends CommonWebViewActivity40 {
    /**
     * mImageUrl, mPlanId and mTitle are filled from the intent extras keyed g8, z0 and d5;
     * onActivityResult passes them on to the tips screen under the same keys.
     */
    @PrefKey(key = "g8")
    protected String mImageUrl;
    /**
     * Null until the intro request succeeds; shouldOverrideUrlLoading checks this to decide
     * whether it can build a program from it.
     */
    protected PlanPreview mPreview;
    @PrefKey(key = "z0")
    protected String mPlanId;
    @PrefKey(key = "d5")
    protected String mTitle;
    @ViewBinding(idStr = "planpreview_textview_author")
    private TextView mAuthorTextView;
    @ViewBinding(idStr = "planpreview_textview_hospital")
    private TextView mHospitalTextView;
    @ViewBinding(idStr = "planpreview_imageview_icon")
    private WebImageView mTitleIcon;
    @ViewBinding(idStr = "planpreview_textview_title")
    private TextView mTitleTextView;
    @ViewBinding(idStr = "planpreview_textview_users")
    private TextView mUsersTextView;

    /**
     * The request's callback fills the header and the subscribe button from the returned
     * PlanPreview.
     */
    private void loadPreview() {
        this.getScheduler().sendOperation(new ObjectRequest("/api/v4/health_program/" + this.mPlanId + "/intro", PlanPreview.class, new PreviewLoadCallback(this)));
    }

    @Override
    protected String buildWapUrl() {
        // The page URL is built from the online host and the plan id, with device info appended,
        // and kept in mUrl as well as returned.
        this.mUrl = HostConfig.getInstance(this.getApplicationContext()).onlineHost() + "/webapp/health_program/" + this.mPlanId + "/v5/index/";
        this.mUrl = this.appendDeviceInfoToUrl(this.mUrl);
        return this.mUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK return from the program screen started with request code 512 is
        // handled here.
        if(resultCode != RESULT_OK || requestCode != 512) {
            return;
        }

        // the program screen finished successfully: move on to the plan's tip list
        this.setResult(RESULT_OK);
        this.finish();
        ActivityNavigator.open(this, HealthPlanTipsActivity.class, "g8", this.mImageUrl, "d5", this.mTitle, "z0", this.mPlanId);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.loadPreview();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras are parsed again before reloading, so a new intent for another plan replaces
        // the id, title and image URL before the intro is requested.
        IntentParser.parseIntent(this, intent.getExtras());
        this.loadPreview();
    }

    protected void setSubscribeBtn(PlanPreview preview) {
        this.getCYSupportActionBar().showNaviBtn(true);
        // The click listener receives the loaded preview, so subscribing acts on the plan that is
        // currently shown.
        this.getCYSupportActionBar().setNaviBtnWithBackground(DrawableRes.button_bkg_green_40, this.getString(StringRes.subscribe), new PreviewSubscribeClickListener(this, preview));
    }

    protected void setupPreview(PlanPreview preview) {
        this.setTitle(preview.getTitle());
        // The image URL passed in the extras is shown first and is then replaced by the preview's
        // own image URL further down.
        if(!TextUtils.isEmpty(this.mImageUrl)) {
            this.mTitleIcon.setImageURL(this.mImageUrl, this);
        }

        this.mPreview = preview;
        this.mTitleTextView.setText(preview.getTitle());
        this.mAuthorTextView.setText(preview.getAuthor().getName());
        this.mUsersTextView.setText(preview.getMessage());
        this.mHospitalTextView.setText(preview.getAuthor().getDescription());
        this.mTitleIcon.setDefaultResourceId(DrawableRes.icon_default_tools);
        this.mTitleIcon.setImageURL(preview.getImageUrl(), this.getApplicationContext());
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView page, String url) {
        // URLs that map directly to an intent are started as-is and never reach the program
        // handling below.
        Pair intentFromURL = UrlIntentUtils.getIntentFromURL(this, url);
        if(intentFromURL != null) {
            Intent intent = (Intent) intentFromURL.second;
            if(intent != null) {
                this.startActivity(intent);
                return true;
            }
        }

        if(this.mPreview == null) {
            return super.shouldOverrideUrlLoading(page, url);
        }

        HealthProgram program = new HealthProgram();
        // mPlanId must be numeric or parseInt throws; mPreview must already be loaded, so a link
        // followed before the intro arrives gets the default handling.
        program.setId(Integer.parseInt(this.mPlanId));
        program.setTip(new ProgramTip());
        program.setType(this.mPreview.getType());
        program.setTitle(this.mPreview.getTitle());
        Intent programIntent = UrlIntentUtils.jumpHealthProgram(this, url, program);
        if(programIntent != null) {
            // Request code 512 is the one onActivityResult waits for before moving on to the tip
            // list.
            this.startActivityForResult(programIntent, 512);
            return true;
        }

        return super.shouldOverrideUrlLoading(page, url);
    }
}
