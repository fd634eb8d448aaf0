/*
 * Image viewer opened through its route. It shows either a local file, decoded to the view's
 * measured size, or a remote URL fetched by the image loader, then attaches zoom handling to the
 * view. A local image that cannot be decoded shows a toast and closes the activity. A remote load
 * is finished by ViewPhotoImageCallback, which hides the loading indicator.
 */
package me.garsavio.Common.Activities.Base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.image.ImageLoader;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import uk.co.senab.photoview.PhotoViewAttacher;

@Route(url = "garsavio://utility/view_image/")
@PageId(idStr = "view_photo_view")
public class ViewPhotoActivity extends CYSupportActivity {

    @ViewBinding(idStr = "image_view")
    WebImageView imageView;

    PhotoViewAttacher mPhotoViewAttacher;

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The "j4" extra carries a local file path and is checked before "j5", which carries a
        // URL. With neither, the view stays empty, but the zoom handler and title are still set.
        if (bundle.containsKey("j4")) {
            // Measuring with zero specs gives a size to use as decode bounds before layout has
            // run.
            imageView.measure(0, 0);
            final String filePath = bundle.getString("j4");
            Bitmap bitmap = ImageLoader.getInstance(this).loadLocalImage(
                    filePath, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            if (bitmap == null) {
                showToast("无效的图片");
                finish();
                return;
            }
            imageView.setImageBitmap(bitmap);
        }
        else if (bundle.containsKey("j5")) {
            final String url = bundle.getString("j5");
            imageView.setImageURL(url, this);
            getLoadingFragment().showLoading();
            ImageLoader.getInstance(this).showImage(imageView, new ViewPhotoImageCallback(this));
        }
        mPhotoViewAttacher = new PhotoViewAttacher(imageView);
        mPhotoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setTitle(getString(AppResources.StringRes.view_image));
    }
}
