/*
 * Click handler that opens the VIP introduction screen from the activity hosting the user-center
 * fragment.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.view.View;

import me.garsavio.Common.Activities.UserCenter.Vip.VipIntroActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class OpenVipIntroListener implements View.OnClickListener {

    final UserCenterFragment fragment;

    OpenVipIntroListener(UserCenterFragment paramUserCenterFragment) {
        this.fragment = paramUserCenterFragment;
    }

    @Override
    public final void onClick(View paramView) {
        // getActivity() is called per click rather than cached, so this follows whichever activity
        // currently hosts the fragment.
        ActivityNavigator.open(this.fragment.getActivity(), VipIntroActivity.class);
    }
}
