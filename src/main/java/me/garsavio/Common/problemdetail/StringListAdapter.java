/*
 * Shows each object as one line of text through toString in a single row type, reusing a recycled
 * view only when its id matches the cell's text view.
 */
package me.garsavio.Common.problemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public final class StringListAdapter extends MultiTypeListAdapter
{
  public StringListAdapter(Context context)
  {
    super(context);
  }

  @Override
  public final int getViewTypeCount()
  {
    return 1;
  }

  @Override
  public final View viewForObject(Object obj, View convertView, ViewGroup parent)
  {
    View v = null;
    // The inflated root is cast to TextView; a null object throws NullPointerException at
    // toString.
    if ((convertView == null) || (convertView.getId() != AppResources.IdRes.stringlist_textview_content))
      v = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutRes.cell_string_list, parent, false);
    else
      v = convertView;
    ((TextView)v).setText(obj.toString());
    return v;
  }
}
