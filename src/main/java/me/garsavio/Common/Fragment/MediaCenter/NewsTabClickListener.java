/*
 * Switches the tab fragment's view pager to the page whose index is stored as an Integer tag on
 * the clicked view.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;

final class NewsTabClickListener implements View.OnClickListener {
    final NewsTabFragment fragment;

    NewsTabClickListener(NewsTabFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.mViewPager.setCurrentItem(((Integer) view.getTag()).intValue());
    }
}
