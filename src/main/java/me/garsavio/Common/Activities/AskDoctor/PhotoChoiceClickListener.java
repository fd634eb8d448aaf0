/*
 * Maps the photo choice dialog's buttons to fragment actions: index 0 takes a new photo, index 1
 * picks an existing one, and any other index does nothing.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

final class PhotoChoiceClickListener implements DialogInterface.OnClickListener {
    final MyProblemDetailFragment fragment;

    PhotoChoiceClickListener(MyProblemDetailFragment myproblemdetailfragment) {
        fragment = myproblemdetailfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        // The default branch covers cancel or any extra button, so unexpected indexes are ignored
        // rather than treated as an error.
        switch (which) {
            default:
                break;

            case 0:
                fragment.takePhoto();
                break;

            case 1:
                fragment.selectPhoto();
                break;
        }
    }
}
