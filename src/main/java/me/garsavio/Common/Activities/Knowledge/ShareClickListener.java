/*
 * Opens a share dialog for the current pedia page, offering SMS and three platform targets, each
 * given the page title and the URL without its query.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;

final class ShareClickListener implements View.OnClickListener {

    final KnowledgePediaWapActivity activity;

    ShareClickListener(KnowledgePediaWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String urlNoQuery = activity.mUrl;
        // Drops the query string before sharing, so page?id=3 becomes page; without a '?', the
        // full URL is used.
        int endIndex = activity.mUrl.indexOf("?");
        if (endIndex >= 0 && endIndex < activity.mUrl.length()) {
            urlNoQuery = activity.mUrl.substring(0, endIndex);
        }

        SNSDialogFragment sf = new SNSDialogFragment(activity)
                .addSMSshare(activity.mTitle + " " + urlNoQuery)
                .addSinaWeiboPlatform(activity.mTitle, "", urlNoQuery)
                .addQZoneSharePlatform(activity.mTitle, "", "", urlNoQuery, "")
                .addWXSharePlatform(activity.mTitle, "", "", urlNoQuery);
        activity.showDialog(sf, "");
    }
}
