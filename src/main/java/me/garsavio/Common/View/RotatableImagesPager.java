package me.garsavio.Common.View;

/**
 * Rotating pager of images (home page banner). Only the item contract is here so far; the pager
 * comes in with the home page.
 */
public class RotatableImagesPager {
    /**
     * One image shown by the pager.
     */
    public interface ImageItem {
        String getImageUrl();
    }
}
