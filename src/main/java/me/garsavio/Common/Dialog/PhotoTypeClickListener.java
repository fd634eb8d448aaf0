/*
 * Dismisses the AddImageDialog first, then passes the clicked button's title tag to the dialog's
 * listener when one is set.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

final class PhotoTypeClickListener implements View.OnClickListener {
    PhotoTypeClickListener(AddImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String photoType = (String) v.getTag();
        this.dialog.dismiss();
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onSelectPhotoType(photoType);
        }
    }

    final AddImageDialog dialog;
}
