/*
 * Lists the user's favored news items with a NewsListCell each, backed by the news favor manager
 * singleton. Unlike its sibling lists, it enables paging and pull-to-refresh without checking
 * login, and it does no local-data check before loading. Removal toggles the news favor by id, and
 * a tap routes to the news detail page.
 */
package me.garsavio.Common.Fragment.UserFavors;

import me.garsavio.Common.favor.NewsFavorManager;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.favoredcell.NewsListCell;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.Router;

public class FavoredNewsListFragment extends UserFavorsListFragment<NewsItem> {
    @Override
    protected boolean isLoadMoreEnabled() {
        // Overrides the base class's login check, so more pages always load.
        return true;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        // Likewise overrides the login check; pull-to-refresh is always on.
        return true;
    }

    @Override
    protected void deleteFavoredItem(NewsItem item) {
        // The news id is turned into a string because the manager's toggle is called with a string
        // id here.
        NewsFavorManager.getInstance(getActivity()).toggleFavor(String.valueOf(item.getNewsId()), getOperateFavorListener(), getActivity());
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter listAdapter = new MultiTypeListAdapter(getActivity());
        listAdapter.setHolderForObject(NewsItem.class, NewsListCell.class);
        return listAdapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start,
            int count) {
        return NewsFavorManager.getInstance(getActivity()).fetchRemoteList(start, count, getWebOperationCallback(start), getActivity());
    }

    @Override
    protected void viewFavoredItem(NewsItem item) {
        // Opens the news detail by router URL, passing only the news id.
        Router.open(getActivity(), "garsavio://mediacenter/news/detail/", "z0", item.getNewsId());
    }
}
