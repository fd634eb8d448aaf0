/*
 * Opens Invite2MakeGoldActivity from an INVITE_VIP row, passing whether the sms and weixin invite
 * parts are finished.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.view.View;

import me.garsavio.Common.Activities.UserCenter.Invite2MakeGoldActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class InviteClickListener implements View.OnClickListener {
    final boolean finishedSms;
    final boolean finishedWx;
    final CoinTaskAdapter adapter;

    /**
     * Argument order matters: the first flag is SMS and the second is WX, matching the order in
     * which CoinTaskAdapter passes them.
     */
    InviteClickListener(CoinTaskAdapter paramCoinTaskAdapter, boolean paramBoolean1, boolean paramBoolean2) {
        this.adapter = paramCoinTaskAdapter;
        this.finishedSms = paramBoolean1;
        this.finishedWx = paramBoolean2;
    }

    @Override
    public final void onClick(View paramView) {
        // The flags are sent boxed, the SMS flag under arg_3 and the WX flag under arg_4.
        ActivityNavigator.o(this.adapter.context, Invite2MakeGoldActivity.class, "arg_3", Boolean.valueOf(this.finishedSms), "arg_4", Boolean.valueOf(this.finishedWx));
    }
}
