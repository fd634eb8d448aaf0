/*
 * Click handler for the test settings screen that clears all data held by the shared
 * StepCounterManager instance, whichever view is tapped.
 */
package me.garsavio.Common.Activities;

import android.view.View;

import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;

final class ClearStepDataListener implements View.OnClickListener {

    final TestSettingsActivity activity;

    ClearStepDataListener(TestSettingsActivity settings) {
        this.activity = settings;
    }

    public final void onClick(View v) {
        StepCounterManager.sharedInstance().clearData();
    }

}
