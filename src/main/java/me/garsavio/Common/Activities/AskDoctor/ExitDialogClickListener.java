package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

import me.garsavio.Common.Dialog.AlertDialogFragment;

/**
 * Handles the buttons of the fragment's exit dialog: button index 1 finishes the host activity,
 * and any other index only dismisses the dialog.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment dialog;
    final MyProblemDetailFragment fragment;

    ExitDialogClickListener(MyProblemDetailFragment myproblemdetailfragment, AlertDialogFragment exitdialog) {
        fragment = myproblemdetailfragment;
        dialog = exitdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        if (which == 1) {
            // Finishing the activity also removes the fragment and the dialog with it, so no
            // dismiss is needed on this path.
            fragment.getActivity().finish();
        } else {
            dialog.dismiss();
        }
    }
}
