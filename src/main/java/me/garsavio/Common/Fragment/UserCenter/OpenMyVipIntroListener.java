/*
 * Click handler that opens the member's own VIP introduction screen from the activity hosting the
 * user-center fragment.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.view.View;

import me.garsavio.Common.Activities.UserCenter.Vip.MyVipIntroActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class OpenMyVipIntroListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    OpenMyVipIntroListener(UserCenterFragment paramUserCenterFragment) {
        this.fragment = paramUserCenterFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // The activity is read at click time, so the fragment has to be attached when the click
        // arrives.
        ActivityNavigator.open(this.fragment.getActivity(), MyVipIntroActivity.class);
    }
}
