/*
 * Reuses the shared nearby-doctors screen and sets its own window title after the base creation
 * steps have run.
 */
package me.garsavio.GarsavioDoctor.Activities.Nearby;

import android.os.Bundle;

import me.garsavio.ZXElder.R;

public class NearbyDoctorsActivity extends me.garsavio.Common.Activities.Nearby.NearbyDoctorsActivity {

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        // The title is set after the base call, so it replaces any title the base sets.
        super.onContinueCreate(savedInstanceState);

        setTitle(R.string.nearby_doctor_activity_title);
    }
}
