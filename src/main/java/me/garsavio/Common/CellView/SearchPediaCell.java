/*
 * Binds one encyclopedia search result into a list row, showing its title, message and, when the
 * item lists any doctors, a lower section with the first doctor's portrait and a formatted byline.
 * As with the other cells, the framework creates and fills the holder, then calls setView for each
 * item shown in a reused row.
 */
package me.garsavio.Common.CellView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.medical.DoctorProfile;
import me.garsavio.Common.medical.search.PediaInfoItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class SearchPediaCell extends ViewSetter<PediaInfoItem> {
    @Override
    public final int getLayoutResId() {
        return R.layout.cell_searchresult_pedia;
    }

    @Override
    public final Object getViewHolder() {
        return new SearchPediaHolder();
    }

    @Override
    public final void setView(Context context, Object holder, PediaInfoItem data) {
        SearchPediaHolder sh = (SearchPediaHolder) holder;
        sh.titleView.setText(data.getTitle());
        sh.contentView.setText(data.getMessage());
        sh.portraitView.setDefaultResourceId(R.drawable.default_doc_portrait);
        // Only the first doctor in the list is shown; any others are ignored. An empty list hides
        // both the lower layout and its divider, leaving only title and message.
        if (data.getDoctorList().size() > 0) {
            DoctorProfile doctor = data.getDoctorList().get(0);
            sh.portraitView.setImageURL(doctor.getDoctorImage(), context.getApplicationContext());
            // The string resource is a format pattern whose placeholder takes the doctor's name.
            sh.doctorView.setText(String.format(context.getString(R.string.searchresult_pedia_doctor), doctor.getDoctorName()));
            sh.lowerLayoutView.setVisibility(View.VISIBLE);
            sh.lowerDividerView.setVisibility(View.VISIBLE);
        } else {
            sh.lowerLayoutView.setVisibility(View.GONE);
            sh.lowerDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * View references for one row, each resolved from the id in its annotation.
     */
    private final static class SearchPediaHolder {

        @ViewBinding(idStr = "cell_searchresult_pedia_textview_title")
        public TextView titleView;

        @ViewBinding(idStr = "cell_searchresult_pedia_textview_content")
        public TextView contentView;

        @ViewBinding(idStr = "cell_searchresult_pedia_view_lowerlayout")
        public View lowerLayoutView;

        @ViewBinding(idStr = "cell_searchresult_pedia_view_lowerdivider")
        public View lowerDividerView;

        @ViewBinding(idStr = "cell_searchresult_pedia_webimageview_portrait")
        public WebImageView portraitView;

        @ViewBinding(idStr = "cell_searchresult_pedia_textview_doctor")
        public TextView doctorView;

    }

}
