/*
 * Shows a doctor's reviews as a paged list, filtered by a star value that the host sets before
 * loading. Pages are requested by offset and limit. Each ProblemReview is drawn with
 * DoctorProblemCell under a review title header, and hosts put their own header above that title
 * through addHeader. Pull-to-refresh is off and load-more is on. When a page has no items, the
 * list wraps its headers so the host's empty view can sit below it.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.model.ProblemReview;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.ObjectListRequest;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.Binding.PrefKey;

public class ClinicDoctorAskProblemListFragment extends RemoteDataList2Fragment {
	
	@PrefKey(key = "f4")
	protected String mDoctorId;
	
	/**
	 * Star filter sent with every page request. It is 1 unless setStar is called before loading.
	 */
	protected int mStar = 1;

	@Override
	public boolean isPullRefreshEnabled() {
		return false;
	}

    @Override
    protected boolean silenceLoad() {
        return false;
    }
    
    /**
     * Replaces all headers: the given views first, then a fresh review title, so the title always
     * follows the host's header.
     */
    public void addHeader(View... headers) {
    	getListAdapter().clearHeaders();
    	getListAdapter().addHeader(headers);
    	getListAdapter().addHeader(getUserCommentsTitleHeader());
    }
    
    /**
     * Reuses the MultiTypeListAdapter already on the list view. Otherwise it builds one that maps
     * ProblemReview to DoctorProblemCell and starts with the title header.
     */
    @Override
    protected MultiTypeListAdapter getListAdapter() {
    	ListAdapter adapter = getListView().getAdapter();
        MultiTypeListAdapter mtAdapter = null;
    	if (adapter == null || !(adapter instanceof MultiTypeListAdapter)) {
    		mtAdapter = new MultiTypeListAdapter(getActivity());
    		mtAdapter.setHolderForObject(ProblemReview.class, DoctorProblemCell.class);
    		mtAdapter.addHeader(getUserCommentsTitleHeader());
    	} else {
    		mtAdapter = (MultiTypeListAdapter) adapter;
    	}
    	return mtAdapter;
    }
	
	@Override
	protected HttpOperation getLoadDataWebOperation(int offset, int limit) {
		// Locale.US keeps the digits ASCII. Offset 20, limit 20 and star 4 give
		// start_num=20&count=20&star=4.
		String url = String.format(Locale.US, "/api/v4/doctor/%s/problems/?start_num=%d&count=%d&star=%d", mDoctorId, offset, limit, mStar);
		return new ObjectListRequest(url, ProblemReview.class, getWebOperationCallback(offset));
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new ProblemItemClickListener(this);
	}
	
	/**
	 * Builds a new TextView on each call, with an icon on the left. The base padding is 5dp,
	 * giving 20dp left and right and 10dp top and bottom. At density 3.0 that is 15, 60 and 30 px.
	 */
	public View getUserCommentsTitleHeader() {
		TextView header = new TextView(getActivity());
		header.setTextColor(Color.BLACK);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		header.setText("用户评价");
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		header.setPadding(padding*4, padding*2, padding*4, padding*2);
		header.setCompoundDrawablePadding(padding);
		header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.searchresult_problems_icon, 0, 0, 0);
		return header;
	}
	
    @Override
    protected void refreshListView(boolean isEntireList, List list) {
        super.refreshListView(isEntireList, list);
        ListView listView = getListView();
        listView.setVisibility(View.VISIBLE);
        // The cast assumes the list's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // With no items the list shrinks to wrap its headers and the empty view is placed below it;
        // otherwise the list fills its parent.
        if (list.size() == 0) {
        	params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        	listView.setLayoutParams(params);
        	View emptyView = getEmptyView();
        	// The empty view must carry RelativeLayout params, as both host activities set them in
        	// getProblemFragment.
        	RelativeLayout.LayoutParams layoutParams =
        			(RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        	layoutParams.addRule(RelativeLayout.BELOW, listView.getId());
        	emptyView.setLayoutParams(layoutParams);
        } else {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            listView.setLayoutParams(params);
        }
    }
    
    @Override
	public boolean isLoadMoreEnabled() {
		return true;
	}
    
    public void setStar(int star) {
    	mStar = star;
    }
}
