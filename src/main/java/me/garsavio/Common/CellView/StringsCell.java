/*
 * Fills a row of a title, a subtitle and an arrow icon from two strings. The list adapter path
 * goes through setView with a Pair; the public setViewForData overloads let callers fill an
 * already inflated view directly, taking its holder from getViewTag. Every path ends in the
 * private setView, which writes all three views.
 */
package me.garsavio.Common.CellView;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class StringsCell extends ViewSetter<Pair<String, String>> {
    @Override
    public final int getLayoutResId() {
        return R.layout.cell_strings_view;
    }

    @Override
    public final Object getViewHolder() {
        return new StringsHolder();
    }

    @Override
    public final void setView(Context context, Object holder, Pair<String, String> data) {
        setView(context, holder, data.first, data.second, true);
    }

    /**
     * Fills an existing view from a pair with an explicit lastItem flag.
     */
    public final void setViewForData(Context context, View view, Pair<String, String> data, boolean lastItem) {
        setView(context, getViewTag(view), data.first, data.second, lastItem);
    }

    /**
     * Title only: the subtitle is set to an empty string so an old subtitle on a reused view is
     * cleared, and the arrow is shown.
     */
    public final void setViewForData(Context context, View view, String title) {
        setView(context, getViewTag(view), title, "", true);
    }

    public final void setViewForData(Context context, View view, String title, String subtitle) {
        setView(context, getViewTag(view), title, subtitle, true);
    }

    public final void setViewForData(Context context, View view, String title, String subtitle, boolean lastItem) {
        setView(context, getViewTag(view), title, subtitle, lastItem);
    }

    public final void setViewForData(Context context, View view, String title, boolean lastItem) {
        setView(context, getViewTag(view), title, "", lastItem);
    }

    /**
     * Shared by every entry point. The arrow is visible only when lastItem is true and is removed
     * from layout otherwise, so lastItem false with title "T" shows just "T" and the subtitle.
     */
    private void setView(Context context, Object holder, String title, String subtitle, boolean lastItem) {
        StringsHolder sh = (StringsHolder) holder;
        sh.titleView.setText(title);
        sh.subtitleView.setText(subtitle);
        sh.arrowView.setVisibility(lastItem ? View.VISIBLE : View.GONE);
    }

    /**
     * The holder that getViewTag returns must be of this type, or the cast in setView fails.
     */
    private final static class StringsHolder {

        @ViewBinding(idStr = "cell_strings_textview_title")
        public TextView titleView;

        @ViewBinding(idStr = "cell_strings_textview_subtitle")
        public TextView subtitleView;

        @ViewBinding(idStr = "cell_strings_imageview_arrow")
        public ImageView arrowView;

    }

}
