/*
 * Click listener that opens a new DebugDialogFragment through the activity's support fragment
 * manager, using an empty tag.
 */
package me.garsavio.Common.Debug;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ShowDebugDialogListener implements View.OnClickListener {
    final FragmentActivity activity;

    ShowDebugDialogListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new DebugDialogFragment().show(activity.getSupportFragmentManager(), "");
    }
}
