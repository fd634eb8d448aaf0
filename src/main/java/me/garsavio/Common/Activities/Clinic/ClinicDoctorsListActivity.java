/*
 * Lists the doctors of one clinic by hosting a ClinicDoctorsFragment inside the refreshable list
 * screen. It passes the fragment the routed clinic id under key f2 and titles the page with the
 * routed clinic name followed by a list label.
 */
package me.garsavio.Common.Activities.Clinic;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Fragment.Clinic.ClinicDoctorsFragment;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://clinic/doctors/list/")
public class ClinicDoctorsListActivity extends RefreshableListViewActivity {

    @PrefKey(key = "f3")
    protected String mClinicName = null;

    /**
     * Defaults to -1 when the launch data carries no clinic id.
     */
    @PrefKey(key = "f2")
    protected int mClinicId = -1;

    @Override
    protected Fragment getFragment() {
        // A new fragment is built on each call, carrying only the clinic id.
        ClinicDoctorsFragment fragment = new ClinicDoctorsFragment();

        Bundle param = new Bundle();
        param.putInt("f2", mClinicId);
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(mClinicName + getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.clinicproblem_experts_list));
    }
}
