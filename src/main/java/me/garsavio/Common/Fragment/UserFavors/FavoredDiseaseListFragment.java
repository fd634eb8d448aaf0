/*
 * Lists the user's favored diseases as plain strings, with loading, removal and opening all going
 * through the disease favor manager singleton. Paging asks the manager for a remote fetch of a
 * window of items, removal toggles the disease's favor state through that same manager, and a tap
 * opens a second-level search result screen for the disease. Loading is skipped entirely while the
 * manager's local data is empty.
 */
package me.garsavio.Common.Fragment.UserFavors;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.favor.DiseaseFavorManager;
import me.garsavio.Common.medical.Disease;
import me.garsavio.Common.problemdetail.StringListAdapter;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class FavoredDiseaseListFragment extends
        UserFavorsListFragment<Disease> {
    @Override
    protected void deleteFavoredItem(Disease item) {
        // The item is already favored, so toggling it removes the favor; the result reaches a
        // FavorRemoveListener, which shows a toast.
        DiseaseFavorManager.getInstance(getActivity()).toggleFavor(item.getDiseaseId(), getOperateFavorListener(), getActivity());
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        return new StringListAdapter(getActivity());
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start,
            int count) {
        return DiseaseFavorManager.getInstance(getActivity()).fetchRemoteList(start, count, getWebOperationCallback(start), getActivity());
    }

    @Override
    protected void loadDataList(boolean clean, boolean fromStart) {
        // With an empty local list the empty state and no-content text are shown and the base
        // class load is never reached.
        if (DiseaseFavorManager.getInstance(getActivity()).getLocalData().isEmpty()) {
            setListStatus(ListState.STATE_EMPTY, getString(R.string.no_content));
        } else {
            super.loadDataList(clean, fromStart);
        }
    }

    @Override
    protected void viewFavoredItem(Disease item) {
        // The disease name is passed twice, under both "z1" and "z7".
        ActivityNavigator.open(this, Level2SearchResultActivity.class, "z0", item.getDiseaseId(),
                "z1", item.getDiseaseName(), "z7", item.getDiseaseName(), "z4", "disease");
    }
}
