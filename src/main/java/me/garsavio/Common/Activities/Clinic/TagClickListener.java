/*
 * Handles clicks on clinic keyword tabs: it marks the clicked tab selected, stores its tag text as
 * the current keyword and makes the shared ClinicProblemsFragment reload with that keyword.
 */
package me.garsavio.Common.Activities.Clinic;

import android.view.View;
import android.widget.TextView;

import me.garsavio.Common.Modules.Clinics.ClinicProblemsFragment;

final class TagClickListener implements View.OnClickListener {
    final ClinicProblemsActivity activity;

    TagClickListener(ClinicProblemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String text = (String) view.getTag();
        // Ignores views without a string tag, and clicks when the tab row was never built.
        if (text != null && activity.mTagViews != null) {
            final TextView[] tagViews = activity.mTagViews;
            int len = tagViews.length;
            for (int i = 0; i < len; i++) {
                final TextView tagView = tagViews[i];
                // Disabling only the clicked tab shows it as selected, and the loop enables all
                // the others again.
                tagView.setEnabled(view != tagView);
            }
            activity.mKeywords = text;
            ((ClinicProblemsFragment) activity.getFragment()).setKeywords(text);
            ((ClinicProblemsFragment) activity.getFragment()).forceReload();
        }
    }
}
