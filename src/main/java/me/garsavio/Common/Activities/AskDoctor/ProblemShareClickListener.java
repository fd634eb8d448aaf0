/*
 * Builds share options for the fragment's problem when its title is non-empty. The first is an SMS
 * text that adds the problem's share link. The second is a target taking the title, the text and a
 * link built from the online host and the problem id.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.text.TextUtils;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.Utility.ShareHelper;

final class ProblemShareClickListener implements View.OnClickListener {
    final ProblemDetailFragment fragment;

    ProblemShareClickListener(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String value = this.fragment.mProblemDetail.getProblemTitle();
        if (!TextUtils.isEmpty(value)) {
            String title = value;
            // Titles longer than 50 characters are cut for the text, so a 72-character title keeps
            // characters 0 to 49. The full title still goes to addWXShare.
            if (value.length() > 50) {
                title = title.substring(0, 50);
            }
            ShareHelper helper = new ShareHelper(this.fragment.getActivity());
            String text = this.fragment.getString(StringRes.problem_share_prefix) + title;
            String link = HostConfig.getInstance(this.fragment.getActivity()).onlineHost() + "/problem/" + this.fragment.getProblemId();
            helper.addSMSshare(text + "\n" + this.fragment.mProblemDetail.getShareLink());
            helper.addWXShare(this.fragment.mProblemDetail.getProblemTitle(), text, null, link);
            helper.showShareDialog();
        }
    }
}
