/*
 * Shows a pedia web page with share and favorite buttons in the action bar. The favorite state is
 * read from the PediaFavorManager singleton using mPediaId. Each resume refreshes it with
 * fetchRemoteList. When a favorite operation returns, onOperationFavorReturn shows a toast,
 * redraws the button and closes the submitting dialog. Links to doctor pages inside the web view
 * are opened in the native doctor screen instead.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;

import java.net.MalformedURLException;
import java.net.URL;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Modules.Clinics.Doctors.ClinicDoctorHomeActivity;
import me.garsavio.Common.Utility.ShareHelper;
import me.garsavio.Common.favor.FavorList.FavorListener;
import me.garsavio.Common.favor.PediaFavorManager;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@Route(url="garsavio://knowledge/pedia_wap/")
public class KnowledgePediaWapActivity extends CommonWebViewActivity40 implements FavorListener {

    /**
     * Tag of the blocking dialog that onOperationFavorReturn dismisses.
     */
    protected static final String SUBMITING_DIALOG = "a";

    @PrefKey(key = "z0")
    String mPediaId;

    protected CheckedTextView mFavorButton = null;

    private ShareHelper mShareManager;

    protected boolean isPediaFavored(){
        return PediaFavorManager.getInstance(this).isFavored(mPediaId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mShareManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(AppResources.StringRes.knowledge_pedia_title);

        mShareManager = new ShareHelper(this);
        // The right-side layout has to be installed before the favor button can be found inside
        // the action bar view below.
        getCYSupportActionBar().setRightNaviView(AppResources.LayoutRes.view_knowledge_pedia_action_bar_right);
        getCYSupportActionBar().setImageNaviBtn(AppResources.IdRes.action_bar_imagebutton_share,
                AppResources.DrawableRes.knowledge_pedia_wap_share,
                new ShareClickListener(this));

        mFavorButton = (CheckedTextView)getCYSupportActionBar().getView().findViewById(AppResources.IdRes.action_bar_imagebutton_favor);
        mFavorButton.setVisibility(View.VISIBLE);
        mFavorButton.setOnClickListener(new PediaFavorClickListener(this));

        updateFavorButton();
    }

    @Override
    public void onOperationFavorReturn(String id, boolean succ) {
        // The state after the operation picks add or remove wording, and succ picks success or
        // failure. For example, a successful add leaves the entry favored and shows favor_add_ok.
        if(isPediaFavored()){
            showToast(getString(succ ? AppResources.StringRes.favor_add_ok : AppResources.StringRes.favor_add_failed));
        }else{
            showToast(getString(succ ? AppResources.StringRes.favor_remove_ok : AppResources.StringRes.favor_remove_failed));
        }
        updateFavorButton();
        dismissDialog(SUBMITING_DIALOG);
    }

    protected void updateFavorButton(){
        mFavorButton.setChecked(isPediaFavored());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches entries 0 to 19 from the remote list on every resume, passing this as the
        // listener so the button can reflect the server's state.
        PediaFavorManager.getInstance(this).fetchRemoteList(0, 20, new PediaOperationCallback(this), this);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            URL requestUrl = new URL(url);
            String path = requestUrl.getPath();
            //handle doctor url
            if(path.startsWith("/webapp/doctor/")){
                // Takes the segment between the prefix and the next slash. For example,
                // "/webapp/doctor/123/" gives "123". A path without that trailing slash takes
                // the rest of the path as the id.
                int end = path.indexOf("/", "/webapp/doctor/".length());
                String doctorId = path.substring("/webapp/doctor/".length(), end < 0 ? path.length() : end);
                // A path like "/webapp/doctor//" yields an empty id and is left to the WebView.
                if(!TextUtils.isEmpty(doctorId)){
                    // The doctor id is passed under the "f4" key.
                    ActivityNavigator.open(this, ClinicDoctorHomeActivity.class, "f4", doctorId);
                    return true;
                }
            }
        } catch (MalformedURLException e) {}
        return false;
    }

}
