/*
 * Shows search history strings as list cells: an empty string becomes a placeholder view, any
 * other string a text cell capped at four lines.
 */
package me.garsavio.Common.problemdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.adapter.SectionAdapter;

public final class SearchHistoryAdapter extends SectionAdapter<String>
{
  public SearchHistoryAdapter(Context context)
  {
    super(context);
  }

  @Override
  public final View getItemView(String text, View convertView, ViewGroup parent)
  {
    View v = null;
    // An empty string inflates empty_view without attaching it to the parent, like the non-empty path,
    // which does not attach either.
    if (TextUtils.isEmpty(text))
        v = getInflater().inflate(AppResources.LayoutRes.empty_view, parent, false);
    else{
        v = convertView;
        // A recycled view is reused only if its id is the cell's id; the cell root is cast to
        // TextView, so the layout's root must be one.
        if ((v == null) || (v.getId() != AppResources.IdRes.search_history_textview_cell))
            v = getInflater().inflate(AppResources.LayoutRes.cell_search_history, parent, false);
        ((TextView)v).setMaxLines(4);
        ((TextView)v).setText(text);
    }
    return v;
  }
}
