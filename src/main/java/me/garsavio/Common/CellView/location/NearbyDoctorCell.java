/*
 * Binds one NearbyDoctor result into the cell_nearby_doctor layout. getViewHolder returns an empty
 * holder whose four TextView fields are tagged with the layout's view id names. setView then
 * copies the distance, name, title with department, and hospital into them.
 */
package me.garsavio.Common.CellView.location;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.request.NearbyDoctorSearchRequest.NearbyDoctor;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class NearbyDoctorCell extends ViewSetter<NearbyDoctor> {

    @Override
    public final int getLayoutResId() {
        return AppResources.LayoutRes.cell_nearby_doctor;
    }

    @Override
    public final Object getViewHolder() {
        return new NearbyDoctorViewHolder();
    }

    @Override
    public final void setView(Context context, Object viewHolder, NearbyDoctor data) {
        NearbyDoctorViewHolder holder = (NearbyDoctorViewHolder) viewHolder;
        // The distance is shown exactly as the request object supplies it, with no unit or
        // rounding added here.
        holder.distanceView.setText(data.getDistance());
        holder.nameView.setText(data.getDoctorName());
        // Title and department are joined with a slash, for example "Chief/Cardiology". A null
        // value on either side prints as the text "null" through string concatenation.
        holder.titleView.setText(data.getDoctorTitle() + "/" + data.getDepartment());
        holder.hospitalView.setText(data.getHospital());
    }

    /**
     * Each idStr must name a view in cell_nearby_doctor for ViewBinding to fill the matching
     * field.
     */
    private static final class NearbyDoctorViewHolder {
        @ViewBinding(idStr = "nearbydoc_textview_distance")
        private TextView distanceView;

        @ViewBinding(idStr = "nearbydoc_textview_name")
        private TextView nameView;

        @ViewBinding(idStr = "nearbydoc_textview_title")
        private TextView titleView;

        @ViewBinding(idStr = "nearbydoc_textview_hospital")
        private TextView hospitalView;

        private NearbyDoctorViewHolder() {
        }
    }
}
