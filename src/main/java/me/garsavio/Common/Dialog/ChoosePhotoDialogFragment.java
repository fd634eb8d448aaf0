/*
 * Turns the choice dialog into a photo picker with a camera button and an album button, then walks
 * an OK result through up to three steps. A camera shot (request 80) or album pick (85) gives a
 * file path. If cropping is on, ImageCropActivity runs (86), and if confirming is on,
 * ConfirmPhotoActivity runs (256). onConfirmResult then dismisses and calls onSuccess, which puts
 * a thumbnail in the image view and tags it with the path. Choice taps do not dismiss, so the
 * fragment stays attached to get these results, and an empty path at any step ends in onFailed.
 */
package me.garsavio.Common.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.AskDoctor.ConfirmPhotoActivity;
import me.garsavio.Common.Activities.MediaCenter.SimpleCropImage.ImageCropActivity;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class ChoosePhotoDialogFragment extends ChoiceDialogFragment
{
    /**
     * Target file handed to the camera; it is kept in instance state because the activity can be
     * recreated while the camera is open.
     */
    private File mCameraTempFile;
    private boolean mNeedConfirm = true;
    private boolean mNeedCrop = false;
    private int mScropX = 3;
    private int mScropY = 4;
    private ImageView mShowImageView;

    public ChoosePhotoDialogFragment() {
        // With a null image view, onSuccess reports a failure, so a subclass must override it.
        this(null);
    }
    public ChoosePhotoDialogFragment(ImageView showImageView)        
    {
        this.mShowImageView = showImageView;

        setTitle("上传照片");
        addButton(AppResources.DrawableRes.myproblem_dialog_icon_camera, "拍照");
        addButton(AppResources.DrawableRes.myproblem_dialog_icon_album, "从相册中选取");

        // Choices report their add order as the index: 0 for the camera button, 1 for the album.
        setOnButtonClickListener(new ChoosePhotoClickListener(this));
        super.setmDismissOnItemClick(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("camera_temp_file") != null) {
            mCameraTempFile = new File(savedInstanceState.getString("camera_temp_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraTempFile != null) {
            outState.putString("camera_temp_file", mCameraTempFile.getPath());
        }
    }

    // 85: picked from the album, 80: taken with the camera
    private void onChoosePhotoResult(int requestCode, Intent data) {
        String imagePath = null;
        // An album pick is resolved to a file path from the returned URI.
        if (requestCode == 85) {
            imagePath = BitmapUtil.imageUri2Path(getActivity(), data.getData());
        } else if (requestCode == 80) {
            // A camera result that carries a URI is resolved from it; otherwise the photo is in
            // the temp file given to the camera in takePhoto.
            if (data != null && data.getData() != null) {
                imagePath = BitmapUtil.imageUri2Path(getActivity(), data.getData());
            } else {
                imagePath = mCameraTempFile.getPath();
            }
        }

        if (TextUtils.isEmpty(imagePath)) {
            onFailed();
        } else if (mNeedCrop) {
            // The path and mScropX and mScropY go to the crop screen, whose resulting path comes
            // back under "image-path".
            ActivityNavigator.openForResult(
                this,
                REQUEST_CROP_PHOTO_CODE,
                ImageCropActivity.class,
                "hp1",
                imagePath,
                "hp2",
                true,
                "hp3",
                mScropX, 
                "hp4",
                mScropY, 
                "return-data", 
                true);
        } else {
            onCropPhotoResult(imagePath);
        }
    }

    private void onConfirmResult(String url) {
        dismiss();
        onSuccess(null, url);
    }

    private void onCropPhotoResult(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            onFailed();
        } else if (mNeedConfirm) {
            // The confirm screen gets the path under "j4" and returns the chosen path under the
            // same key.
            ActivityNavigator.openForResult(this, 256, ConfirmPhotoActivity.class, "j4", imagePath);
        } else {
            onConfirmResult(imagePath);
        }
    }

    final void selectPhoto()
    {
        PhoneUtils.choosePhoto(this, 85);
    }

    final void takePhoto()
    {
        try {
            // The temp file is made before the camera starts; any failure shows a toast and leaves
            // the dialog open.
            mCameraTempFile = AppStorage.getTempImageFile();
            PhoneUtils.takePhoto(this, 80, Uri.fromFile(mCameraTempFile));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), AppResources.StringRes.take_photo_errer, Toast.LENGTH_LONG).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 85) || (requestCode == 80)) {
                onChoosePhotoResult(requestCode, data);
            }
            if (requestCode == REQUEST_CROP_PHOTO_CODE) {
                onCropPhotoResult(data.getStringExtra("image-path"));
            }
            if (requestCode == 256) {
                onConfirmResult(data.getStringExtra("j4"));
            }
        }
    }

    /**
     * Protected so subclasses can change how failure is reported; it also closes the dialog.
     */
    protected void onFailed() {
        dismiss();
        Toast.makeText(getActivity(), "出错了，照片无效", Toast.LENGTH_SHORT).show();
    }

    protected void onSuccess(Uri uri, String uriPath) {
        // The thumbnail is sized to the target view, so a view that has not been laid out yet
        // reports 0 for both dimensions. A dialog recreated by the system has lost its view.
        Bitmap bitmap = mShowImageView == null ? null
                : BitmapUtil.getThumb(uriPath, mShowImageView.getWidth(), mShowImageView.getHeight());
        if (bitmap == null) {
            onFailed();
        } else {
            onSuccess(uri, uriPath, bitmap);
        }
    }

    /**
     * onConfirmResult passes a null uri, so only the path is stored, as the view's tag.
     */
    protected void onSuccess(Uri uri, String uriPath, Bitmap thumbBitmap) {
        mShowImageView.setImageBitmap(thumbBitmap);
        mShowImageView.setTag(uriPath);
    }

    public void setNeedCrop(boolean needCrop)
    {
        this.mNeedCrop = needCrop;
    }
    
    public void setNeedCrop(boolean needCrop, int x, int y)
    {
        setNeedCrop(needCrop);
        this.mScropX = x;
        this.mScropY = y;
    }
    
    private static final int REQUEST_CROP_PHOTO_CODE = 86;
}
