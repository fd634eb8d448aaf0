package me.garsavio.Common.Utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Image helpers named as the photo screens call them; the work is done by BitmapUtil.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Both methods only forward to BitmapUtil, so null and failure handling is whatever BitmapUtil
     * does.
     */
    public static Bitmap getThumb(String path, int reqWidth, int reqHeight) {
        return BitmapUtil.getThumb(path, reqWidth, reqHeight);
    }

    public static String imageUri2Path(Activity activity, Uri uri) {
        return BitmapUtil.imageUri2Path(activity, uri);
    }
}
