/*
 * List row holder that shows a DoctorDetail in the general experts layout. getViewLayout supplies
 * the layout, the views are bound from their @ViewBinding ids, and setData fills them with
 * portrait, name, title, clinic, specialty and a line built from the recommendation rate and reply
 * count. Unlike ServiceExpertCell, it shows no service price or purchase data.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class DoctorExpertCell extends ItemHolder<DoctorDetail> {
    @ViewBinding(idStr = "experts_webimageview_portrait")
    WebImageView mPortraitView;
    @ViewBinding(idStr = "experts_textview_name")
    TextView mDoctorNameView;
    @ViewBinding(idStr = "experts_textview_title")
    TextView mDoctorTitleView;
    @ViewBinding(idStr = "experts_textview_clinic")
    TextView mDoctorClinicView;
    @ViewBinding(idStr = "experts_textview_goodat")
    TextView mGoodAtView;
    @ViewBinding(idStr = "experts_textview_arguments")
    TextView mArgumentsView;

    @Override
    protected void setData(Context context, DoctorDetail doctor) {
        // The default portrait resource is set before the image URL is handed over. The URL is
        // loaded with the application context rather than the row's context.
        this.mPortraitView.setDefaultResourceId(AppResources.DrawableRes.default_doc_portrait);
        this.mPortraitView.setImageURL(doctor.mAvatar, context.getApplicationContext());
        this.mDoctorNameView.setText(doctor.mDoctorName);
        this.mDoctorTitleView.setText(doctor.mTitle);
        this.mDoctorClinicView.setText(doctor.mClinicName);
        // Specialty text is cut to one line ending in an ellipsis, so a long specialty list cannot
        // make the row taller.
        this.mGoodAtView.setMaxLines(1);
        this.mGoodAtView.setEllipsize(TextUtils.TruncateAt.END);
        this.mGoodAtView.setText(doctor.mGoodAt);
        // Both values are formatted with %s in the default locale, so each prints through its
        // string form whatever its type.
        this.mArgumentsView.setText(String.format(Locale.getDefault(), "推荐指数%s，答题%s次", doctor.mRecommendRate,
                doctor.mReplyNum));
    }

    @Override
    public int getViewLayout(DoctorDetail doctor) {
        return AppResources.LayoutRes.cell_clinic_experts_list;
    }
}
