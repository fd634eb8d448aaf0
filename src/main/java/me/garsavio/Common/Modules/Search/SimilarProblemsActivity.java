/*
 * Screen reached through its route URL that hosts SimilarProblemListFragment. It hands the
 * fragment the launching intent's extras as arguments and sets the similar-problems title.
 */
package me.garsavio.Common.Modules.Search;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://problem/similar/")
public class SimilarProblemsActivity extends RefreshableListViewActivity {

    @Override
    protected Fragment getFragment() {
        SimilarProblemListFragment fragment = new SimilarProblemListFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // The title is set only after the base setup in super.onContinueCreate has run.
        this.setTitle(this.getString(StringRes.similarproblem_activity_title));
    }

}
