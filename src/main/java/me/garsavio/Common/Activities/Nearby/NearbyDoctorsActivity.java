/*
 * Shows the list of nearby doctors: it hands a NearbyDoctorsFragment to the refreshable-list base
 * class and passes every extra of the launching intent on to that fragment as its arguments.
 */
package me.garsavio.Common.Activities.Nearby;

import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.Common.Fragment.Nearby.NearbyDoctorsFragment;
import me.garsavio.Common.request.NearbyDoctorSearchRequest;

/**
 * 附近的医生。
 */
public class NearbyDoctorsActivity extends RefreshableListViewActivity {

    @Override
    protected RemoteDataListFragment<NearbyDoctorSearchRequest.NearbyDoctor> getFragment() {
        RemoteDataListFragment<NearbyDoctorSearchRequest.NearbyDoctor> f = new NearbyDoctorsFragment();
        f.setArguments(getIntent().getExtras());
        return f;
    }
}
