package me.garsavio.Common.Fragment.MediaCenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class PostPhotoDialog extends ChoosePhotoDialogFragment
{
	final PostPhotoClickListener listener;

	PostPhotoDialog(PostPhotoClickListener paramPostPhotoClickListener, ImageView image)
	{
		super(image);
		listener=paramPostPhotoClickListener;
	}

	/**
	 * The local path is stored in the view's tag. ProgramSubscribeCallback later saves it as the
	 * profile photo.
	 */
	@Override
	protected final void onSuccess(Uri paramUri, String paramString, Bitmap paramBitmap)
	{
		super.onSuccess(paramUri, paramString, paramBitmap);
		listener.callback.fragment.mPostPhotoView.setTag(paramString);
		listener.callback.fragment.mPostPhotoView.setImageBitmap(paramBitmap);
		listener.callback.fragment.uploadPostPhoto(paramString);
	}
}
