/*
 * Handles clicks on the favor button of ClinicDoctorHomeFragment by asking DoctorFavorManager to
 * toggle the current doctor, with the fragment as listener so the result reaches
 * onOperationFavorReturn. A progress dialog is shown first, but only for a logged-in user.
 */
package me.garsavio.Common.Modules.Clinics.Doctors;

import android.view.View;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.favor.DoctorFavorManager;

final class FavorClickListener implements View.OnClickListener {

    final ClinicDoctorHomeFragment fragment;

    FavorClickListener(ClinicDoctorHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (UserAccount.getUser(this.fragment.getActivity()).isLoggedIn()) {
            // The tag "s" matches SUBMITING_DIALOG, so onOperationFavorReturn can dismiss this
            // dialog.
            this.fragment.showDialog(new ProgressDialogFragment().setTitle(this.fragment.getString(R.string.submitting)),
                    "s");
        }
        // The toggle is requested whether or not the user is logged in.
        DoctorFavorManager.getInstance(this.fragment.getActivity()).toggleFavor(this.fragment.mDoctorId, this.fragment,
                this.fragment.getActivity());
    }
}
