/*
 * Lists the user's favored doctor answers by their problem, drawn with FavoredProblemCell, backed
 * by the problem favor manager singleton. Remote paging, favor removal and the empty-data check
 * all go through that manager, keyed by the problem id. A tap opens the detail screen for that
 * problem.
 */
package me.garsavio.Common.Fragment.UserFavors;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.Common.favor.ProblemFavorManager;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.favoredcell.FavoredProblemCell;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class FavoredProblemListFragment extends
        UserFavorsListFragment<DoctorAnswer> {
    @Override
    protected void deleteFavoredItem(DoctorAnswer item) {
        // The problem id, not an answer id, is the favor key, so removing one answer un-favors its
        // whole problem.
        ProblemFavorManager.getInstance(getActivity()).toggleFavor(item.getProblemId(), getOperateFavorListener(), getActivity());
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter listAdapter = new MultiTypeListAdapter(getActivity());
        // Each DoctorAnswer the adapter receives is rendered by a FavoredProblemCell.
        listAdapter.setHolderForObject(DoctorAnswer.class, FavoredProblemCell.class);

        return listAdapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start,
            int count) {
        return ProblemFavorManager.getInstance(getActivity()).fetchRemoteList(start, count, getWebOperationCallback(start), getActivity());
    }

    @Override
    protected void loadDataList(boolean clean, boolean fromStart) {
        // Skips the base load and shows the no-content state when no problems are stored locally.
        if (ProblemFavorManager.getInstance(getActivity()).getLocalData().isEmpty()) {
            setListStatus(ListState.STATE_EMPTY, getString(R.string.no_content));
        } else {
            super.loadDataList(clean, fromStart);
        }
    }

    @Override
    protected void viewFavoredItem(DoctorAnswer item) {
        // Opens the problem detail activity directly, passing the problem id.
        ActivityNavigator.open(getActivity(), OthersProblemDetailActivity.class, "f1", item.getProblemId());
    }
}
