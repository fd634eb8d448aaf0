/*
 * A web page screen for a banner. When a link the page follows contains "/accounts/login/", it
 * opens RegisterSelectionActivity for result 21 instead of loading the link. On return, the page
 * is reloaded from buildWapUrl with the loading view shown.
 */
package me.garsavio.Common.Modules.CYAct;

import android.content.Intent;
import android.webkit.WebView;

import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class CYActWapActivity extends CommonWebViewActivity40
{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result code is not checked; only the login state after return decides. If the user
        // is still logged out, nothing reloads.
        if (requestCode == 21)
        {
            if (UserAccount.getUser(this).isLoggedIn())
            {
                getLoadingFragment().showLoading();
                this.mWebView.loadUrl(buildWapUrl());
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // The base class gets the first chance to handle every url. The login check applies only
        // to urls it does not take.
        if (super.shouldOverrideUrlLoading(view, url))
        {
            return true;
        }
        if (url.contains("/accounts/login/"))
        {
            ActivityNavigator.openForResult(this, 21, RegisterSelectionActivity.class);
            return true;
        }
        return false;
    }
}
