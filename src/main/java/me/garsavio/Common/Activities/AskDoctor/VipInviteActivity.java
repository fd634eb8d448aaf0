/*
 * Shows the VIP invitation page with its title, and opens the VIP introduction screen when the
 * "vipinvite_more" view is tapped.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.os.Bundle;
import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Activities.UserCenter.Vip.VipIntroActivity;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr = "activity_vip_invite")
public class VipInviteActivity extends CYSupportActivity {

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.vipinvite_title);
    }

    @MethodId(idStr = "vipinvite_more")
    private void onSubmite(View v) {
        ActivityNavigator.open(this, VipIntroActivity.class);
    }

}
