/*
 * Shows one paged list of news of a single type, loaded over HTTP page by page, and marks which
 * items the user has already read. Each loaded page passes through postProcessData, which checks
 * every item against the shared ReadRecordStore. The store is a singleton held in memory and
 * written back to preferences each time the fragment stops.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Modules.News.NewsListHolder;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.NewsListRequest;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.Binding.PrefKey;

public class NewsListFragment extends RemoteDataList2Fragment {

	/**
	 * Filled from the "d0" key, where NewsTabFragment puts the tab's news type; initView
	 * dereferences it, so it must be set by then.
	 */
	@PrefKey(key = "d0")
	private String mNewsType;

	public NewsListFragment() {
	}

	@Override
	protected MultiTypeListAdapter getListAdapter() {
		MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());
		adapter.setHolderForObject(NewsItem.class, NewsListHolder.class);
		return adapter;
	}

	@Override
	protected HttpOperation getLoadDataWebOperation(int page, int pageSize) {
		// The list is always sorted by time, and the callback is built for this page number.
		return new NewsListRequest(page, pageSize, NewsItem.SORT_BY_TIME, mNewsType, getWebOperationCallback(page));
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new NewsItemClickListener(this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		if (mNewsType.equals("HYH"))
			getListView().setDividerHeight(0);
		else
			getListView().setDivider(getResources().getDrawable(R.drawable.newslist_divider));
		
		getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.listview_divider_40)));
		getListView().setDividerHeight(1);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Writes the in-memory read record back to preferences so it outlasts this screen.
		ReadRecordStore.getInstance(getAppContext()).save(getAppContext());
	}

	@Override
	protected void postProcessData(List<?> datas) {
		super.postProcessData(datas);
		// An empty page skips the loop; otherwise index 0 becomes the banner, and every item's
		// read flag is set again from the store, which overwrites stale flags.
		for (int i = 0; i < datas.size(); i++) {
			if (i == 0)
				((NewsItem) datas.get(0)).setIsBanner(true);
			NewsItem item = (NewsItem) datas.get(i);
			if (ReadRecordStore.getInstance(getAppContext()).isRead(item.getNewsId(), item.getDate()))
				item.setHasRead(true);
			else
				item.setHasRead(false);
		}
	}

	// Keeps the ids of news read on the latest known date, stored as "date;id;id..." under "n1".
	static final class ReadRecordStore {
		private static ReadRecordStore instance = null;
		private ArrayList<Integer> readIds = new ArrayList<Integer>();
		private String date = "";
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		
		private ReadRecordStore(Context context) {
			date = dateFormat.format(new Date());
			String storeStr = PreferenceUtils.get(context, "n1", "");
			if (TextUtils.isEmpty(storeStr))
				return;
			String []parts = storeStr.split(";");
			// Dates are compared as text, which orders yyyy-MM-dd correctly, and a record from an
			// earlier day is dropped. parts can be empty when the stored text holds only
			// semicolons, because split drops trailing empty strings.
			if (parts.length <= 0 || parts[0].compareTo(date) < 0)
				return;
			
			// Index 0 is the date and the rest are ids; a part that is not a number makes parseInt
			// throw.
			for (int i = 1; i < parts.length; i++)
				readIds.add(Integer.parseInt(parts[i]));
		}
		
		public static ReadRecordStore getInstance(Context context) {
			if (instance == null)
				instance = new ReadRecordStore(context);
			
			return instance;
		}
		
		/**
		 * A newer day moves the record to that day and empties it, the same day checks the ids,
		 * and any older day counts as read. With ids [12, 40] on the tracked day, id 40 is read
		 * and id 7 is not.
		 */
		public final boolean isRead(int newsId, String day) {
			int result = day.compareTo(date);
			if (result > 0) {
				this.date = day;
				readIds.clear();
				return false;
			}
			
			if (result >= 0) {
				Iterator<Integer> iter = readIds.iterator();
				while (iter.hasNext()) {
					if (iter.next() == newsId)
						return true;
				}
				return false;
			}
			
			return true;
		}
		
		/**
		 * Uses the same comparison as isRead: an id is added once per day, a newer day restarts
		 * the list with just this id, and an older day is ignored.
		 */
		public final void markRead(int newsId, String day) {
			int result = day.compareTo(date);
			if ( result > 0 ) {
				this.date = day;
				readIds.clear();
				readIds.add(newsId);
			} else if (result >= 0) {
				Iterator<Integer> iter = readIds.iterator();
				while (iter.hasNext()) {
					if (iter.next() == newsId)
						return;
				}
				readIds.add(newsId);
			}
		}
		
		public final void save(Context context) {
			StringBuilder builder = new StringBuilder();
			builder.append(this.date);
			for (int i : readIds)
				builder.append(";").append(i);
			PreferenceUtils.set(context, "n1", builder.toString());
		}
	}
}
