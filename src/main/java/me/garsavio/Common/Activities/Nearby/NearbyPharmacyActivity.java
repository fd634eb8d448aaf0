package me.garsavio.Common.Activities.Nearby;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.Common.Fragment.Nearby.NearbyPharmacyFragment;
import me.garsavio.Common.medical.nearby.ItemWithDistance;
import me.garsavio.G7Annotation.router.Route;

/**
 * This screen can be opened through the router by this URL as well as directly.
 */
@Route(url = "garsavio://nearby/pharmacy/")
public class NearbyPharmacyActivity extends RefreshableListViewActivity {

    @Override
    protected RemoteDataListFragment<ItemWithDistance> getFragment() {
        return new NearbyPharmacyFragment();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The title is set after the superclass finishes its own create step.
        setTitle(AppResources.StringRes.drug_detail_nearby_store);
    }

}
