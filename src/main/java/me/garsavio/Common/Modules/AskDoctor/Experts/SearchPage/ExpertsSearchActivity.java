/*
 * Shows a list of experts for a search. The fields bound by @PrefKey are copied, under the same
 * keys, into the arguments of an ExpertsListFragment that the base list activity hosts through
 * getFragment. onContinueCreate runs the base setup first and then sets the title and back button
 * on the action bar.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Modules.AskDoctor.Experts.ExpertsListFragment;
import me.garsavio.Common.View.ActionBarHelper;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_experts_search")
@Route(url = "garsavio://clinic/experts/search/")
public class ExpertsSearchActivity extends RefreshableListViewActivity {
    @PrefKey(key = "z4") private int mConsultationType = 0;
    @PrefKey(key = "f2") private int mClinicId = 0;
    @PrefKey(key = "hp12") private String mQuery = null;
    /**
     * Holds the fragment created in getFragment.
     */
    private ExpertsListFragment mExpertsListFragment;

    private void initActionBar() {
        ActionBarHelper supportActionBar = this.getCYSupportActionBar();

        this.setTitle(this.getString(AppResources.StringRes.consultation_search_doctor));
        supportActionBar.showBackBtn(true);
    }

    @Override
    protected Fragment getFragment() {
        // The three fields are copied into the arguments at this point. Their values must already
        // be bound when the base class asks for the fragment, because later changes to the fields
        // do not reach it.
        mExpertsListFragment = new ExpertsListFragment();
        Bundle args = new Bundle();
        args.putInt("z4", mConsultationType);
        args.putString("hp12", mQuery);
        args.putInt("f2", mClinicId);
        mExpertsListFragment.setArguments(args);
        return mExpertsListFragment;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.initActionBar();
    }
}
