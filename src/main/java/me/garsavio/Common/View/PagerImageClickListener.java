/*
 * Passes an image tap to the pager's page-image callback, with the ImageItem stored as the clicked
 * view's tag. Nothing happens when no callback is set.
 */
package me.garsavio.Common.View;

import android.view.View;

final class PagerImageClickListener implements View.OnClickListener {

    final RotatableImagesPager pager;
    
    PagerImageClickListener(RotatableImagesPager pager) {
        this.pager = pager;
    }
    
    @Override
    public final void onClick(View v) {
        RotatableImagesPager.ImageItem item =  (RotatableImagesPager.ImageItem) v.getTag();
        
        if (pager.mOnPagerImageClick != null) {
            pager.mOnPagerImageClick.onPageImageClick(item);
        }
    }
}
