/*
 * Moves the pager to the page after mCurrentSelectedPage and wraps past the last item. With 3
 * items, page 2 becomes 0 and page 0 becomes 1.
 */
package me.garsavio.Common.View;

final class PagerAutoRotateRunnable implements Runnable {

    final RotatableImagesPager pager;
    
    PagerAutoRotateRunnable(RotatableImagesPager pager) {
        this.pager = pager;
    }
    
    @Override
    public final void run() {
        int next = pager.mCurrentSelectedPage + 1;

        int size = pager.mImageItems.size();
        if (next >= size) {
            next = 0;
        }

        pager.setCurView(next);
    }
}
