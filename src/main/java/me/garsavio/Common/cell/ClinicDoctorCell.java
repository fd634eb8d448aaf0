/*
 * Binds a DoctorInfo to a list row that shows name, title, hospital, specialty, badges, reply
 * count, rating and a portrait loaded from a URL.
 */
package me.garsavio.Common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.DoctorInfo;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class ClinicDoctorCell extends ItemHolder<DoctorInfo> {
    @ViewBinding(idStr = "clinicdoctor_textview_assessment")
    TextView assessView;

    @ViewBinding(idStr = "clinicdoctor_textview_goodat")
    TextView goodAtView;

    @ViewBinding(idStr = "clinicdoctor_textview_name")
    TextView doctorNameView;

    @ViewBinding(idStr = "clinicdoctor_textview_hospital")
    TextView doctorHospitalView;

    @ViewBinding(idStr = "clinicdoctor_textview_title")
    TextView doctorTitleView;

    @ViewBinding(idStr = "clinicdoctor_textview_replies")
    TextView repliesView;

    @ViewBinding(idStr = "clinicdoctor_webimageview_portrait")
    WebImageView portraitView;

    @ViewBinding(idStr = "clinicdoctor_imageview_good")
    View goodIconView;

    @ViewBinding(idStr = "clinicdoctor_imageview_quick")
    View quickIconView;

    @Override
    public int getViewLayout(DoctorInfo item) {
        return AppResources.LayoutRes.cell_clinic_doctors_list;
    }

    @Override
    protected void setData(Context context, DoctorInfo item) {
        doctorNameView.setText(item.getDoctorName());
        doctorTitleView.setText(item.getDoctorTitle());
        doctorHospitalView.setText(item.getHospital());
        // Specialty text is held to one line and ends in an ellipsis when it overflows.
        goodAtView.setMaxLines(1);
        goodAtView.setEllipsize(TextUtils.TruncateAt.END);
        goodAtView.setText(item.getGoodAt());
        // Each badge is set explicitly to VISIBLE or GONE, so it always matches the current item
        // and not an earlier binding.
        goodIconView.setVisibility(item.isGood() ? View.VISIBLE : View.GONE);
        quickIconView.setVisibility(item.isQuick() ? View.VISIBLE : View.GONE);
        // Formats the reply count with the default locale before the label, so 12 gives "12 解答".
        repliesView.setText(String.format(Locale.getDefault(), "%d 解答", item.getReplyNum()));
        // Appending an empty string turns the rating into text; calling setText with a bare int
        // would treat it as a resource id.
        assessView.setText(item.getStar() + "");
        // The default portrait is set before the URL, and the URL call passes the application
        // context.
        portraitView.setDefaultResourceId(AppResources.DrawableRes.default_doc_portrait);
        portraitView.setImageURL(item.getImageUrl(), context.getApplicationContext());
    }

}
