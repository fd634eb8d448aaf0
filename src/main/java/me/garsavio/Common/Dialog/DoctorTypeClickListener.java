/*
 * Passes the clicked view's string tag to the DoctorTypeDialog's listener, if one is set, and then
 * dismisses the dialog.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

final class DoctorTypeClickListener implements View.OnClickListener {
    DoctorTypeClickListener(DoctorTypeDialog doctorTypeDialog) {
        this.dialog = doctorTypeDialog;
    }

    @Override
    public final void onClick(View v) {
        String type = (String) v.getTag();
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onChooseDoctorType(type);
        }
        // Dismissal happens whether or not a listener is set.
        this.dialog.dismiss();
    }

    final DoctorTypeDialog dialog;
}
