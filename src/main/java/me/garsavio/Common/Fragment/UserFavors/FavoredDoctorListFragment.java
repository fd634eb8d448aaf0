/*
 * Lists the user's favored doctors, one FavoredDoctorCell per DoctorBrief, backed by the doctor
 * favor manager singleton. Remote pages come from the manager's fetch, removal toggles the
 * doctor's favor state, and a tap routes to the doctor page by URL. Loading only proceeds when the
 * manager already holds local data; otherwise the empty state is shown.
 */
package me.garsavio.Common.Fragment.UserFavors;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.favor.DoctorFavorManager;
import me.garsavio.Common.medical.DoctorBrief;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.favoredcell.FavoredDoctorCell;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.Router;

public class FavoredDoctorListFragment extends
        UserFavorsListFragment<DoctorBrief> {

    @Override
    protected void deleteFavoredItem(DoctorBrief item) {
        // Toggling an entry that is in the favorites list un-favors it; success or failure is
        // reported by toast through the shared listener.
        DoctorFavorManager.getInstance(getActivity()).toggleFavor(item.getDoctorId(), getOperateFavorListener(), getActivity());
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter listAdapter = new MultiTypeListAdapter(getActivity());
        // Each DoctorBrief the adapter receives is drawn by a FavoredDoctorCell.
        listAdapter.setHolderForObject(DoctorBrief.class, FavoredDoctorCell.class);
        return listAdapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start,
            int count) {
        return DoctorFavorManager.getInstance(getActivity()).fetchRemoteList(start, count, getWebOperationCallback(start), getActivity());
    }

    @Override
    protected void loadDataList(boolean clean, boolean fromStart) {
        // An empty local list shows the no-content empty state instead of calling the base load.
        if (DoctorFavorManager.getInstance(getActivity()).getLocalData().isEmpty()) {
            setListStatus(ListState.STATE_EMPTY, getString(R.string.no_content));
        } else {
            super.loadDataList(clean, fromStart);
        }
    }

    @Override
    protected void viewFavoredItem(DoctorBrief item) {
        // The doctor is opened by router URL, passing its id and name as extras.
        Router.open(getActivity(), "garsavio://clinic/doctor/", "f4", item.getDoctorId(), "f5", item.getDoctorName());
    }
}
