/*
 * Lists favored encyclopedia entries as plain strings through the pedia favor manager singleton.
 * Remote pages, removal by toggling the favor off and the empty check all go to that manager. A
 * tap routes to the entry's web page with its id, title and address.
 */
package me.garsavio.Common.Fragment.UserFavors;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.problemdetail.StringListAdapter;
import me.garsavio.Common.medical.PediaEntry;
import me.garsavio.Common.favor.PediaFavorManager;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.Router;

public class FavoredPediaListFragment extends
        UserFavorsListFragment<PediaEntry> {
    @Override
    protected void deleteFavoredItem(PediaEntry item) {
        // Toggling a favored entry removes it, and the listener toasts the result.
        PediaFavorManager.getInstance(getActivity()).toggleFavor(item.getPediaId(), getOperateFavorListener(), getActivity());
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        return new StringListAdapter(getActivity());
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start,
            int count) {
        return PediaFavorManager.getInstance(getActivity()).fetchRemoteList(start, count, getWebOperationCallback(start), getActivity());
    }

    /**
     * Base loading runs only when the manager holds local entries.
     */
    @Override
    protected void loadDataList(boolean clean, boolean fromStart) {
        // With no local entries the no-content empty state is shown and the base load is skipped.
        if (PediaFavorManager.getInstance(getActivity()).getLocalData().isEmpty()) {
            setListStatus(ListState.STATE_EMPTY, getString(R.string.no_content));
        } else {
            super.loadDataList(clean, fromStart);
        }
    }

    @Override
    protected void viewFavoredItem(PediaEntry item) {
        // Id, title and URL are all passed so the target page can show the entry.
        Router.open(getActivity(), "garsavio://knowledge/pedia_wap/", "z0", item.getPediaId(), "z6", item.getPediaTitle(), "z5", item.getPediaUrl());
    }
}
