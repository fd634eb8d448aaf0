/*
 * Reacts only to page selection: it moves the indicator dot to the new position and asks the pager
 * to schedule the next rotation. Scroll callbacks do nothing.
 */
package me.garsavio.Common.View;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final RotatableImagesPager pager;
    
    PagerPageChangeListener(RotatableImagesPager pager) {
        this.pager = pager;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        pager.setCurDot(position);
        pager.scheduleNextRotate();
    }
}
