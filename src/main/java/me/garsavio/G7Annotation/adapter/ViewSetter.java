/*
 * Fills an inflated row from data through a holder object kept in the row's tag.
 */
package me.garsavio.G7Annotation.adapter;

import android.content.Context;
import android.view.View;

import me.garsavio.G7Annotation.Utils.ViewBinder;

@Deprecated
public abstract class ViewSetter<T> {
	
	public abstract int getLayoutResId();
	public abstract Object getViewHolder();
	public abstract void setView(Context ctx, Object viewHolder, T data);
	
	protected Object getViewTag(View convertView) {
		// The first call for a row creates the holder, stores it as the tag and binds it with
		// ViewBinder. Later calls reuse that tag.
		if (convertView.getTag() == null) {
			convertView.setTag(getViewHolder());
			
			ViewBinder.bindView(convertView, convertView.getTag());
		}
		
		return convertView.getTag();
	}
	
	public void setViewForData(Context ctx, View convertView, T data) {
		setView(ctx, getViewTag(convertView), data);
	}
}
