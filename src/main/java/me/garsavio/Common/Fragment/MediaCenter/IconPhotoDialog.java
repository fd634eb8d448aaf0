/*
 * Photo chooser for the ranking screen's own icon: once a picture is picked, the base dialog
 * handles it first, and then the owning fragment starts the icon upload.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class IconPhotoDialog extends ChoosePhotoDialogFragment
{
	final MyIconClickListener listener;

	IconPhotoDialog(MyIconClickListener listener, ImageView image)
	{
		super(image);
		this.listener= listener;
	}

	@Override
	protected final void onSuccess(Uri uri, String uriPath, Bitmap thumbBitmap)
	{
		super.onSuccess(uri, uriPath, thumbBitmap);
		listener.fragment.onUploadIconClicked(null);
	}
}
