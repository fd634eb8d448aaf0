/*
 * Shows the saved search history in a list, with a search box and a footer that clears the
 * history. A typed search is stored in SearchHistoryManager and opens SearchResultActivity40.
 * Tapping a history row opens the same page through HistoryItemClickListener.
 */
package me.garsavio.Common.Activities.Search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.Knowledge.SearchResultActivity40;
import me.garsavio.Common.problemdetail.SearchHistoryAdapter;
import me.garsavio.Common.model.SearchHistoryManager;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@Route(url="garsavio://search/history/")
@PageId(idStr="activity_search_history")
public class SearchHistoryActivity extends CYSupportNetworkActivity{
	
	@ViewBinding(idStr = "searchhistory_et_search_key")
	private EditText mSearchKeyView;
	
	@ViewBinding(idStr = "searchhistory_listview_list")
	ListView mListView;
	
	@ViewBinding(idStr = "searchhistory_textview_empty")
	TextView mEmptyView;
	
	SearchHistoryAdapter mAdapter;
	
	@MethodId(idStr = "searchhistory_btn_search")
	private void onSearchClicked(View view){
		String key = mSearchKeyView.getText().toString();
		// An empty box only shows a toast; nothing is stored or opened.
		if(TextUtils.isEmpty(key)) {
			showToast(R.string.search_history_empty);
		}else{
			 SearchHistoryManager.sharedInstance().addSearchHistory(key);
			ActivityNavigator.open(this, SearchResultActivity40.class, "z7", key, "z9", true);
		}
	}
	
	/**
	 * Subclasses can override this to change what tapping a row does.
	 */
	protected AdapterView.OnItemClickListener getOnItemClickListener(){
		return new HistoryItemClickListener(this);
	}
	
	protected void initAdapter(){
		mAdapter = new SearchHistoryAdapter(this);
		List<String> history = SearchHistoryManager.sharedInstance().getSearchHistoryList();
		mAdapter.clear();
		// All entries go into a single group with an empty title.
		mAdapter.addGroup("",history);
		mEmptyView.setVisibility(history.size() > 0 ? View.GONE : View.VISIBLE);
		// The clear footer is added only when there is history, so an empty list shows just the
		// empty text.
		if(history.size() > 0){
			View v = getLayoutInflater().inflate(R.layout.view_search_history_clear, null);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.margin48)));
			// The footer is added before setAdapter, which ListView requires on older Android
			// versions.
			mListView.addFooterView(v);
			if (v != null) {
				v.setOnClickListener(new ClearHistoryClickListener(this));
			}
		}
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.search_history_title);
		mListView.setDividerHeight(1);
		mListView.setDivider(getResources().getDrawable(R.drawable.userfavors_list_separator));
		// The listener comes from the overridable getOnItemClickListener hook.
		mListView.setOnItemClickListener(getOnItemClickListener());
		// Cleared here; initAdapter then decides whether the empty view is visible.
		mEmptyView.setText("");
		initAdapter();
	}

}
