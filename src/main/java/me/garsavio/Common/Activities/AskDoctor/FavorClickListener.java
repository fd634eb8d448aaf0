/*
 * Toggles whether the current problem is in the user's favorites when the favor view is tapped.
 * For a logged-in user it first shows a message that depends on the state read before the toggle,
 * then asks ProblemFavorManager to flip that state.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.favor.ProblemFavorManager;
import me.garsavio.Common.account.UserAccount;

final class FavorClickListener implements View.OnClickListener {
    final OthersProblemDetailActivity361 activity;

    FavorClickListener(OthersProblemDetailActivity361 otherproblemdetailactivity361) {
        activity = otherproblemdetailactivity361;
    }

    @Override
    public final void onClick(View v) {
        ProblemFavorManager pfm = ProblemFavorManager.getInstance(activity.getApplicationContext());
        // Read before toggling, so the message describes the action about to happen: if the
        // problem is already a favorite, the delete message is shown.
        boolean inFavor = pfm.isFavored(activity.getProblemId());

        UserAccount user = UserAccount.getUser(activity);
        if (user.isLoggedIn()) {
            activity.showDialog(inFavor ? StringRes.delete_problem_into : StringRes.collect_problem_info, "di");
        }
        // Runs whether or not the user is logged in; only the message above depends on login.
        ProblemFavorManager.getInstance(activity).toggleFavor(activity.getProblemId(), activity, activity);
    }
}
