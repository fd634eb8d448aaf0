/*
 * Handles the disease favorite button. It shows a submitting progress dialog, tagged "s", to
 * logged-in users, then asks DiseaseFavorManager to toggle the favor state of the activity's
 * disease.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.favor.DiseaseFavorManager;

/**
 * 疾病收藏按钮事件。
 */
final class DiseaseFavorClickListener implements View.OnClickListener {

    final DiseaseDetailActivity40 activity;

    DiseaseFavorClickListener(DiseaseDetailActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean isLoggedIn = UserAccount.getUser(this.activity).isLoggedIn();

        // 已登录时显示提交中的对话框，然后收藏/取消收藏。
        if (isLoggedIn) {
            this.activity.showDialog(new ProgressDialogFragment()
                    .setTitle(activity.getString(StringRes.submitting)), "s");
        }

        // This runs whether or not the user is logged in; only the progress dialog depends on
        // login. The activity is passed in both of the last two argument positions.
        DiseaseFavorManager.getInstance(this.activity)
                .toggleFavor(this.activity.mId, this.activity, this.activity);
    }
}
