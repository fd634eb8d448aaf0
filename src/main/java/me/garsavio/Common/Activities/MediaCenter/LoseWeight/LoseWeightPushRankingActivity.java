/*
 * Shows the weight-loss ranking list in a LoseWeightPushRankingFragment, which gets this
 * activity's intent extras as its arguments. The activity keeps a reference to that fragment and
 * hands the Back key to it.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.FragmentWraperActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.Common.Fragment.MediaCenter.LoseWeightPushRankingFragment;

public class LoseWeightPushRankingActivity extends FragmentWraperActivity {
    private LoseWeightPushRankingFragment mRankingFragment;

    @Override
    protected RemoteDataListFragment<?> createFragment(Class<? extends RemoteDataListFragment<?>> clazz) {
        // The class argument is ignored and the fragment type is fixed; the cast depends on the
        // superclass building an instance of the class it is given.
        this.mRankingFragment = (LoseWeightPushRankingFragment) super.createFragment(LoseWeightPushRankingFragment.class);
        this.mRankingFragment.setArguments(getIntent().getExtras());
        return this.mRankingFragment;
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back does not finish the activity here; mRankingFragment must
        // already be set by createFragment.
        this.mRankingFragment.gotoTipDetail();
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.loseweight_ranking_title);
    }
}
