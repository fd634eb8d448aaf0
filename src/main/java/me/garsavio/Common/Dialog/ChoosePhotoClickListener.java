/*
 * Routes a tap in the two-item photo dialog to its fragment: item 0 starts taking a photo, item 1
 * starts picking one from the library, and any other index does nothing.
 */
package me.garsavio.Common.Dialog;

import android.content.DialogInterface;

final class ChoosePhotoClickListener implements DialogInterface.OnClickListener {
	final ChoosePhotoDialogFragment fragment;
	ChoosePhotoClickListener(ChoosePhotoDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: // 使用拍照上传
			this.fragment.takePhoto();
			break;
		case 1: // 使用照片库
			this.fragment.selectPhoto();
			break;
		}
	}
}
