/*
 * Handles the pedia favorite button. Logged-in users see a submitting dialog, tagged "a", before
 * PediaFavorManager toggles the favor state of mPediaId.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.favor.PediaFavorManager;

final class PediaFavorClickListener implements View.OnClickListener {

    final KnowledgePediaWapActivity activity;

    PediaFavorClickListener(KnowledgePediaWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean isLoggedIn = UserAccount.getUser(this.activity).isLoggedIn();

        // 已登录时显示提交中的对话框，然后收藏/取消收藏。
        if (isLoggedIn) {
            this.activity.showDialog(StringRes.submitting, "a");
        }

        // The toggle runs for logged-out users too; only the dialog depends on login.
        PediaFavorManager.getInstance(this.activity)
                .toggleFavor(this.activity.mPediaId, this.activity, this.activity);
    }
}
