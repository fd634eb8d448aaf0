/*
 * Opens a share dialog for the activity's problem with an SMS entry and a session-share entry.
 * Both are built from the share prefix, the title, and a URL made of the share-url string plus the
 * problem id.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;

final class ShareClickListener implements View.OnClickListener {
    final ProblemDetailActivity361 activity;

    ShareClickListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String title = "";
        // With no loaded problem detail the title stays empty, so the shared text is just the
        // prefix.
        if (this.activity.mProblemDetail != null) {
            title = this.activity.mProblemDetail.getProblemTitle();
        }
        String text = this.activity.getShareTextPrefix() + title;
        String url = this.activity.getString(StringRes.problem_share_url) + this.activity.getProblemId();
        this.activity.showDialog(new SNSDialogFragment(this.activity).addSMSshare(text + " " + url).addWXSessionSharePlatform(title, text, "", url), "");
    }
}
