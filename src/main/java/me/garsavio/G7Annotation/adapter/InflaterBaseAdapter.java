/*
 * BaseAdapter base that keeps a Context and a lazily fetched LayoutInflater, and inflates layouts
 * into a ListView's header or footer slots.
 */
package me.garsavio.G7Annotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

@Deprecated
public abstract class InflaterBaseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
	public InflaterBaseAdapter(Context ctx) {
		mContext = ctx;
	}
	
	/**
	 * Inflates with the list as parent so its layout params apply, but does not attach it there.
	 * addFooterView then adds the view to the list, and the view is returned for further setup.
	 */
	public View createFooterView(int resId, ListView parent) {
		View footerView = getInflater().inflate(resId, parent, false);
        parent.addFooterView(footerView);
        return footerView;
	}
	
	public View createHeaderView(int resId, ListView parent) {
		View headerView = getInflater().inflate(resId, parent, false);
        parent.addHeaderView(headerView);
        return headerView;
	}

	public Context getContext() {
		return mContext;
	}
	
	protected LayoutInflater getInflater() {
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		return mInflater;
	}
}
