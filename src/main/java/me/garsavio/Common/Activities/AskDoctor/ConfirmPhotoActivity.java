/*
 * Shows a chosen photo so the user can accept it, and on confirmation returns RESULT_OK with the
 * launching intent, so the caller gets back its own data and extras. The path comes from the field
 * keyed "j4" or else from the intent's data URI; an empty path shows an error toast and closes the
 * screen. The image is decoded at a bounded size, and a PhotoViewAttacher makes it zoomable.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Utility.ImageUtils;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import uk.co.senab.photoview.PhotoViewAttacher;

@Route(url = "garsavio://problem/confirm_photo")
public class ConfirmPhotoActivity extends CYSupportActivity {
	private PhotoViewAttacher mPhotoViewAttacher;
	@ViewBinding(idStr = "photo")
	private ImageView mPhoto;

	@MethodId(idStr = "confirm")
	protected void onConfirmBtnClicked(View v) {
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected void onContinueCreate(Bundle bundle) {
		super.onContinueCreate(bundle);
		this.setContentView(LayoutRes.activity_confirm_photo);
		// mPhoto is only assigned by this binding, so it must run before the bitmap is set.
		ViewBinder.bindView(this, this);
		this.getCYSupportActionBar().showBackBtn(true);

		this.setTitle("确认照片");

		// When the keyed field already holds a path, the intent's data URI is not read.
		if (this.mPhotoPath == null) {
			this.mPhotoPath = ImageUtils.imageUri2Path(this, this.getIntent().getData());
		}
		if (TextUtils.isEmpty(this.mPhotoPath)) {
			this.showToast("出错了，照片无效");
			finish();
		} else {
			// Decoding a thumbnail bounded by 800 by 1280 keeps large camera photos from being
			// loaded at full size.
			Bitmap bitmap = ImageUtils.getThumb(this.mPhotoPath, 800, 1280);
			this.mPhoto.setImageBitmap(bitmap);
		}
		// This runs on both branches, because finish() does not return from the method.
		this.mPhotoViewAttacher = new PhotoViewAttacher(mPhoto);
		this.mPhotoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	@PrefKey(key = "j4")
	private String mPhotoPath;
}
