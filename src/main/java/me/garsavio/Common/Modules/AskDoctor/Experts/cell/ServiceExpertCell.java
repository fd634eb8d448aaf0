/*
 * List row holder for a doctor offered through one paid service. setData fills the doctor fields
 * in the same way as DoctorExpertCell, then calls getService to choose the DoctorService whose
 * purchase count, rating and price fill the extra row views. GraphExpertCell and
 * TelephoneExpertCell override getService to pick the graph or telephone service.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail.DoctorService;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class ServiceExpertCell extends ItemHolder<DoctorDetail> {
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
    @ViewBinding(idStr = "experts_textview_price")
    TextView mPrice;

    @Override
    protected void setData(Context context, DoctorDetail doctor) {
        this.mPortraitView.setDefaultResourceId(AppResources.DrawableRes.default_doc_portrait);
        this.mPortraitView.setImageURL(doctor.mAvatar, context.getApplicationContext());
        this.mDoctorNameView.setText(doctor.mDoctorName);
        this.mDoctorTitleView.setText(doctor.mTitle);
        this.mDoctorClinicView.setText(doctor.mClinicName);
        this.mGoodAtView.setMaxLines(1);
        this.mGoodAtView.setEllipsize(TextUtils.TruncateAt.END);
        this.mGoodAtView.setText(doctor.mGoodAt);
        // The service is fetched once per bind and used for all three service values below.
        DoctorService service = this.getService(doctor);
        // Purchase count and rating are formatted with %s, so they print through their string form
        // whatever their type.
        this.mArgumentsView.setText(String.format(Locale.getDefault(), "%s人 购买，%s星", service.mPurchaseNum,
                service.mRate));
        // The price is formatted with %d, so mPrice must be an integer type or the format call
        // throws. For example, a price of 30 renders as 30 followed by the 元 suffix.
        this.mPrice.setText(String.format(Locale.getDefault(), "%d元", service.mPrice));
    }

    // Subclasses pick which of the doctor's services is shown
    protected DoctorService getService(DoctorDetail doctor) {
        return null;
    }

    @Override
    public int getViewLayout(DoctorDetail doctor) {
        return AppResources.LayoutRes.cell_specify_experts_list;
    }
}
