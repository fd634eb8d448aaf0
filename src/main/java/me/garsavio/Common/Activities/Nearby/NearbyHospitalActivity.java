/*
 * Shows nearby hospitals by handing a NearbyHospitalFragment to the refreshable-list base class
 * through getFragment. No intent extras are passed to the fragment, and once the base setup in
 * onContinueCreate has run, the title is set to the nearby-hospital string.
 */
package me.garsavio.Common.Activities.Nearby;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.Common.Fragment.Nearby.NearbyHospitalFragment;
import me.garsavio.Common.medical.nearby.Hospital;

public class NearbyHospitalActivity extends RefreshableListViewActivity {

    @Override
    protected RemoteDataListFragment<Hospital> getFragment() {
        return new NearbyHospitalFragment();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.knowledge_tab_nearby_hospital);
    }

}
