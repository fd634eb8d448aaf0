/*
 * Hosts a LoseWeightRankingFragment and titles the screen with the weight-loss ranking string.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.FragmentWraperActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;
import me.garsavio.Common.Fragment.MediaCenter.LoseWeightRankingFragment;

public class LoseWeightRankingActivity extends FragmentWraperActivity {
    @Override
    protected RemoteDataListFragment<?> createFragment(Class<? extends RemoteDataListFragment<?>> clazz) {
        // Ignores the requested class and always builds a LoseWeightRankingFragment. Unlike the
        // push ranking screen, it sets no arguments here and keeps no reference.
        return super.createFragment(LoseWeightRankingFragment.class);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(StringRes.loseweight_ranking_title);
    }
}
