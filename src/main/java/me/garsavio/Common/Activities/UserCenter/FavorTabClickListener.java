/*
 * Switches the favorites pager to the page whose index is stored as an Integer tag on the clicked
 * tab view.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.view.View;

final class FavorTabClickListener implements View.OnClickListener {
    final UserFavorsActivity40 activity;

    FavorTabClickListener(UserFavorsActivity40 userFavorsActivity40) {
        this.activity = userFavorsActivity40;
    }

    @Override
    public final void onClick(View v) {
        this.activity.mViewPager.setCurrentItem(((Integer) v.getTag()).intValue());
    }
}
