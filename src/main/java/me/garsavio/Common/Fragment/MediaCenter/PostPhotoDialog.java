/*
 * Once a post photo is picked, the base dialog runs first; then the local path is kept, the
 * thumbnail is shown at once, and the upload starts from that path.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class PostPhotoDialog extends ChoosePhotoDialogFragment
{
	final PostPhotoClickListener listener;

	PostPhotoDialog(PostPhotoClickListener listener, ImageView image)
	{
		super(image);
		this.listener=listener;
	}

	@Override
	protected final void onSuccess(Uri uri, String uriPath, Bitmap thumbBitmap)
	{
		super.onSuccess(uri, uriPath, thumbBitmap);
		// ProgramSubscribeCallback later reads this tag to save the photo path.
		listener.callback.fragment.mPostPhotoView.setTag(uriPath);
		listener.callback.fragment.mPostPhotoView.setImageBitmap(thumbBitmap);
		listener.callback.fragment.uploadPostPhoto(uriPath);
	}
}
