/*
 * Binds an ItemWithDistance into the shared two-line string cell. getLayoutResId names the layout,
 * getViewHolder returns an empty holder whose TextView fields are tagged with the layout's view id
 * names, and setView writes the item's name as the title and its distance as the subtitle.
 */
package me.garsavio.Common.CellView.location;

import android.content.Context;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.medical.nearby.ItemWithDistance;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class ItemDistanceCell extends ViewSetter<ItemWithDistance> {

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutRes.cell_strings_view;
    }

    @Override
    public final Object getViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public final void setView(Context context, Object holder, ItemWithDistance itemWithDistance) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.titleView.setText(itemWithDistance.getName());
        // The distance is printed unscaled with one decimal in the device locale, followed by 公里.
        // For example, 2.36 becomes "2.4公里", and in a comma-decimal locale it becomes "2,4公里".
        viewHolder.subtitleView.setText(String.format(Locale.getDefault(), "%.1f公里", itemWithDistance.getDistance()));
    }

    /**
     * Its fields are filled by ViewBinding using the idStr names, so those names must match the
     * ids in cell_strings_view.
     */
    private static final class ItemViewHolder {
        @ViewBinding(idStr = "cell_strings_textview_title")
        public TextView titleView;

        @ViewBinding(idStr = "cell_strings_textview_subtitle")
        public TextView subtitleView;

        private ItemViewHolder() {
        }
    }
}
