/*
 * Shows or hides the unsubscribe area of MyVipIntroActivity each time the bound view is clicked.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;

/**
 * MyVipIntroActivity中切换退订区域显示状态的监听函数.
 */
final class UnsubscribeToggleListener implements View.OnClickListener {
    final MyVipIntroActivity activity;

    UnsubscribeToggleListener(MyVipIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        View unsubscribeLayout = activity
                .findViewById(AppResources.IdRes.my_vip_intro_linear_layout_unsub);
        // Only GONE counts as hidden. A GONE area becomes VISIBLE, while a VISIBLE or INVISIBLE
        // area becomes GONE, so a closed area takes no layout space.
        if (unsubscribeLayout.getVisibility() == View.GONE) {
            unsubscribeLayout.setVisibility(View.VISIBLE);
        } else {
            unsubscribeLayout.setVisibility(View.GONE);
        }
    }

}
