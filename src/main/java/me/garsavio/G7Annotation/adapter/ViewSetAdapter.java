/*
 * SectionAdapter whose item rows come from a ViewSetter: it inflates the setter's layout and lets
 * the setter fill it for each item. The setter must be set before any item row is drawn.
 */
package me.garsavio.G7Annotation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public class ViewSetAdapter<T> extends SectionAdapter<T> {
	
	private ViewSetter<T> mViewSetter;
	private int mViewId;

	public ViewSetAdapter(Context ctx, ViewSetter<T> viewSetter) {
		super(ctx);
		
		setViewSetter(viewSetter);
	}
	
	public ViewSetAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getItemView(T data, View convertView, ViewGroup parent) {
		// Reuses a row only if its id matches the id of the last inflated row; that id starts at 0
		// before any inflate.
		if (convertView == null || convertView.getId() != mViewId) {
			convertView = inflateNewView(parent);
			mViewId = convertView.getId();
		}
		
		mViewSetter.setViewForData(getContext(), convertView, data);
		
		return convertView;
	}

	public ViewSetter<T> getViewSetter() {
		return mViewSetter;
	}

	protected View inflateNewView(ViewGroup parent) {
		return getInflater().inflate(mViewSetter.getLayoutResId(), parent, false);
	}

	public void setViewSetter(ViewSetter<T> viewSetter) {
		mViewSetter = viewSetter;
	}
}
