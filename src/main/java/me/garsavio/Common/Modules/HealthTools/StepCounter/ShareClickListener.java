/*
 * Forwards a click on a share view to the fragment's share method and passes along the view that
 * was clicked.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final StepCounterFragment fragment;

    ShareClickListener(StepCounterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.share(view);
    }
}
