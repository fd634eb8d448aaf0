package me.garsavio.Common.Activities.MediaCenter.SimpleCropImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;

/**
 * Crops a picture to the asked aspect (hp3:hp4), keeping its centre, and returns the path of the
 * cropped copy as "image-path".
 */
@PageId(idStr = "activity_image_crop")
public class ImageCropActivity extends CYSupportActivity {

    @PrefKey(key = "hp1")
    protected String mImagePath;

    /**
     * Both aspect parts default to 1, a square crop, when the caller gives none.
     */
    @PrefKey(key = "hp3")
    protected int mAspectX = 1;

    /**
     * Must not be 0: onSave divides by both parts.
     */
    @PrefKey(key = "hp4")
    protected int mAspectY = 1;

    @ViewBinding(idStr = "imagecrop_imageview_image")
    protected ImageView mImageView;

    private Bitmap mBitmap;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.imagecrop_title);
        // The crop is cut from this decoded bitmap, not from the file, so the saved copy is no
        // larger than what decodeFile returns.
        mBitmap = BitmapUtil.decodeFile(mImagePath, 1024, 1024);
        // A missing or unreadable picture ends the page as cancelled before either button can be
        // used.
        if (mBitmap == null) {
            showToast(StringRes.imagecrop_invalid);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mImageView.setImageBitmap(mBitmap);
    }

    @MethodId(idStr = "imagecrop_button_save")
    protected void onSave(View view) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // The largest centred rectangle with the asked aspect.
        int cropWidth = width;
        // Example: 1200x800 at 4:3 gives 1200*3/4 = 900 > 800, so the height becomes 800 and the
        // width 800*4/3 = 1066; integer division rounds down, keeping the rectangle inside the
        // bitmap.
        int cropHeight = width * mAspectY / mAspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * mAspectX / mAspectY;
        }
        // Centre offsets, (1200-1066)/2 = 67 and 0 in the example; an odd leftover pixel falls to
        // the right or bottom.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        String path = null;
        // A thrown exception and a null path both end as cancelled with the invalid-picture toast.
        try {
            path = AppStorage.savePic(cropped, AppStorage.getTempImageFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null) {
            showToast(StringRes.imagecrop_invalid);
            setResult(RESULT_CANCELED);
        } else {
            // Callers read the cropped file's path from the "image-path" extra.
            setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        }
        finish();
    }

    @MethodId(idStr = "imagecrop_button_cancel")
    protected void onCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
