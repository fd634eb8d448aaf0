/*
 * Base for per-row holders used by MultiTypeListAdapter. A subclass names a layout for the data,
 * inflateView creates and binds the row, and setData fills it each time the row is shown.
 */
package me.garsavio.G7Annotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.resources.ResourceIds;

public abstract class ItemHolder<T> {

    protected View.OnClickListener mChildViewOnClickListener;

    /**
     * The adapter reuses a recycled row only when this returns true for the new object.
     */
    public boolean fitObject(T object, View view) {
        return true;
    }

    protected abstract void setData(Context context, T object);

    public abstract int getViewLayout(T data);

    public View inflateView(Context context, T data, ViewGroup parent) {
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getViewLayout(data), parent, false);
        ViewBinder.bindView(view, this);
        // Storing the holder under tag_first is how the adapter finds it again on a recycled view.
        view.setTag(ResourceIds.ViewIds.tag_first, this);

        return view;
    }

    public void setChildViewOnClickListener(View.OnClickListener onClickListener) {
        mChildViewOnClickListener = onClickListener;
    }

    public void showData(Context context, T object) {
        setData(context, object);
    }
}
