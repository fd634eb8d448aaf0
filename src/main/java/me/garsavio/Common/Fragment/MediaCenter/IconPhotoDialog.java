package me.garsavio.Common.Fragment.MediaCenter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class IconPhotoDialog extends ChoosePhotoDialogFragment
{
	final MyIconClickListener listener;

	IconPhotoDialog(MyIconClickListener paramMyIconClickListener, ImageView image)
	{
		super(image);
		listener= paramMyIconClickListener;
	}

	@Override
	protected final void onSuccess(Uri paramUri, String paramString, Bitmap paramBitmap)
	{
		super.onSuccess(paramUri, paramString, paramBitmap);
		listener.fragment.onUploadIconClicked(null);
	}
}
