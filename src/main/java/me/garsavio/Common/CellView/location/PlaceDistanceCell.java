/*
 * Binds a Hospital into the same two-line string cell that ItemDistanceCell uses. The hospital
 * name goes in the title and its distance in the subtitle. The subtitle is converted to
 * kilometres, because the value the Hospital holds is divided by 1000 before it is printed.
 */
package me.garsavio.Common.CellView.location;

import android.content.Context;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.medical.nearby.Hospital;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class PlaceDistanceCell extends ViewSetter<Hospital> {

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutRes.cell_strings_view;
    }

    @Override
    public final Object getViewHolder() {
        return new PlaceViewHolder();
    }

    @Override
    public final void setView(Context context, Object holder, Hospital hospital) {
        PlaceViewHolder viewHolder = (PlaceViewHolder) holder;
        viewHolder.titleView.setText(hospital.getName());
        // Dividing by 1000.0 gives a double, which %.1f needs. For example, 1234 becomes 1.234 and
        // prints as "1.2公里". An integer division would give 1.
        viewHolder.subtitleView.setText(String.format(Locale.getDefault(), "%.1f公里", hospital.getDistance() / 1000.0));
    }

    private static final class PlaceViewHolder {
        @ViewBinding(idStr = "cell_strings_textview_title")
        public TextView titleView;

        @ViewBinding(idStr = "cell_strings_textview_subtitle")
        public TextView subtitleView;

        private PlaceViewHolder() {
        }
    }
}
