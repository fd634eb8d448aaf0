/*
 * Scrolls the clinic tab row horizontally so that the given tab's left edge sits at the start of
 * the view; createTabLayout runs it after a delay.
 */
package me.garsavio.Common.Activities.Clinic;

import android.widget.TextView;

final class ScrollToTagRunnable implements Runnable {
    final ClinicProblemsActivity activity;
    final TextView view;

    ScrollToTagRunnable(ClinicProblemsActivity activity, TextView textview) {
        this.activity = activity;
        this.view = textview;
    }

    @Override
    public final void run() {
        activity.mScrollView.smoothScrollTo((int) view.getX(), 0);
    }
}
