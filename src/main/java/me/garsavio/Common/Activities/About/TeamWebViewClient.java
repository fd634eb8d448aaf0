/*
 * Closes the team page's loading dialog 1010 when the page finishes loading.
 */
package me.garsavio.Common.Activities.About;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TeamWebViewClient extends WebViewClient {

    final TeamActivity activity;

    TeamWebViewClient(TeamActivity teamActivity) {
        this.activity = teamActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any exception, such as the dialog not being shown, is ignored so a page-finished call
        // never stops the screen.
        try {
            this.activity.dismissDialog(1010);
        } catch (Exception e) {
        }
    }

}
