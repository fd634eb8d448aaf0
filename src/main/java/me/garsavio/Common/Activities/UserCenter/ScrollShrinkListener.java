/*
 * When the scroll view's height shrinks, this smoothly scrolls the recharge screen to the submit
 * button's bottom edge, its y plus its height. Below API level 11, which lacks View.getY, nothing
 * happens.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Build;

import me.garsavio.Common.View.OnResizeScrollView;

final class ScrollShrinkListener implements OnResizeScrollView.HeightChangeListener {
    final RechargeInputAmountActivity activity;

    ScrollShrinkListener(RechargeInputAmountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeightShrink() {
        if(Build.VERSION.SDK_INT >= 11) {
            this.activity.mScrollView.smoothScrollTo(0, (int)this.activity.mSubmitBtn.getY() + this.activity.mSubmitBtn.getHeight());
        }

    }
}
