/*
 * Checked-change listener for the test settings screen whose callback has an empty body, so
 * toggling its button changes nothing.
 */
package me.garsavio.Common.Activities;

import android.widget.CompoundButton;

final class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TestSettingsActivity activity;

    EmptyCheckedListener(TestSettingsActivity settings) {
        this.activity = settings;
    }

    public final void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
    }

}
