/*
 * Reads two completion flags under keys arg_3 and arg_4 and passes them into the invite fragment
 * declared in the layout.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Fragment.UserCenter.Invite2MakeGoldFragment;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;

@PageId(idStr = "activity_invite_to_make_gold")
public class Invite2MakeGoldActivity extends CYSupportActivity {
    @PrefKey(key = "arg_3")
    private boolean isFinishedSMS;
    @PrefKey(key = "arg_4")
    private boolean isFinishedWX;

    @Override
    public void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);

        setTitle(AppResources.StringRes.invite_gold_title);

        // findFragmentById returns null if the layout lacks this fragment, and the setter calls
        // below would then throw.
        Invite2MakeGoldFragment inviteFragment = (Invite2MakeGoldFragment) getSupportFragmentManager().
                findFragmentById(AppResources.IdRes.fragment_invite_to_make_gold);
        inviteFragment.setFinishedSMS(isFinishedSMS);
        inviteFragment.setFinishedWX(isFinishedWX);
    }


}
