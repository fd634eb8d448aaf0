/*
 * Sets the doctor type to "n" before the shared problem-detail creation runs.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

import android.os.Bundle;

public class MineProblemDetailActivity extends me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity {
    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        // This assignment comes before super, so the parent's creation logic sees "n".
        mDoctorType = "n";
        super.onContinueCreate(savedInstanceState);
    }
}
