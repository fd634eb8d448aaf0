package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.NewsItem;
import me.garsavio.G7Annotation.router.Router;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offset by one because the list's first row is not a news item, so row 1 maps to item 0
        // of the adapter (as in TipItemClickListener; the list's own positions count that row).
        NewsItem newsItem = (NewsItem) this.fragment.mAdapter.getItem(position - 1);
        newsItem.setHasRead(true);
        // Refreshes rows so the read state set above shows at once.
        this.fragment.mAdapter.notifyDataSetChanged();
        Router.open(this.fragment.getActivity(), "garsavio://mediacenter/news/detail/", "z0", Integer.valueOf(newsItem.getNewsId()), "d8", Integer.valueOf(newsItem.getVolunteerId()));
        // Read state is also stored by news id and date so it survives a reload of the list.
        NewsListFragment.ReadRecordStore.getInstance(this.fragment.getAppContext()).markRead(newsItem.getNewsId(), newsItem.getDate());
    }
}
