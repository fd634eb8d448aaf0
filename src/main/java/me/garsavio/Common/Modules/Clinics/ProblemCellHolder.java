/*
 * Draws one DoctorAnswer as a grouped list cell. inflateView builds the outer cell from
 * getViewLayout through the base class, nests the search-result problem layout inside its
 * container and only then binds the annotated views, which live in that inner layout. setData
 * fills title, doctor, reply, level title, portrait and the optional time on each bind.
 */
package me.garsavio.Common.Modules.Clinics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class ProblemCellHolder extends ItemHolder<DoctorAnswer> {
    @ViewBinding(idStr = "cell_searchresult_problem_textview_doctor")
    private TextView doctorView;
    @ViewBinding(idStr = "cell_searchresult_problem_textview_hospital")
    private TextView hospitalView;
    @ViewBinding(idStr = "cell_searchresult_problem_webimageview_portrait")
    private WebImageView portraitView;
    @ViewBinding(idStr = "cell_searchresult_problem_textview_reply")
    private TextView replyView;
    @ViewBinding(idStr = "cell_searchresult_problem_textview_time")
    private TextView timeView;
    @ViewBinding(idStr = "cell_searchresult_problem_textview_title")
    private TextView titleView;

    @Override // me.garsavio.G7Annotation.adapter.ItemHolder
    public int getViewLayout(DoctorAnswer doctorAnswer) {
        // Outer layout shared by grouped list cells; the problem-specific views are added inside
        // it by inflateView.
        return AppResources.LayoutRes.cell_grouped_lisview_middle;
    }

    @Override // me.garsavio.G7Annotation.adapter.ItemHolder
    public View inflateView(Context context, DoctorAnswer doctorAnswer, ViewGroup viewGroup) {
        View cellView = super.inflateView(context, doctorAnswer, viewGroup);
        RelativeLayout relativeLayout = (RelativeLayout) cellView.findViewById(AppResources.IdRes.cell_groupedlistview_layout_container);
        // Inflated with no parent, so the XML's own layout parameters are dropped; the next line
        // sets full width and wrapped height for the RelativeLayout container.
        View content = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(AppResources.LayoutRes.cell_searchresult_problem, null);
        content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        relativeLayout.addView(content);
        // Must follow addView: the bound ids belong to the inner layout, which findViewById on
        // cellView cannot reach until it is attached.
        ViewBinder.bindView(cellView, this);
        return cellView;
    }

    @Override
    protected void setData(Context context, DoctorAnswer doctorAnswer) {
        this.titleView.setText(doctorAnswer.getProblem());
        // Name and title are joined with no separator between them.
        this.doctorView.setText(doctorAnswer.getDoctorName() + doctorAnswer.getDoctorTitle());
        this.replyView.setText(doctorAnswer.getAnswer());
        this.hospitalView.setText(doctorAnswer.getLevelTitle());
        this.portraitView.setDefaultResourceId(AppResources.DrawableRes.default_doc_portrait);
        this.portraitView.setImageURL(doctorAnswer.getDoctorImage(), context.getApplicationContext());
        // Recycled cells must reset visibility in both branches, or the old state carries over.
        if (TextUtils.isEmpty(doctorAnswer.getTime())) {
            this.timeView.setVisibility(View.GONE);
            return;
        }
        this.timeView.setText(doctorAnswer.getTime());
        this.timeView.setVisibility(View.VISIBLE);
    }
}
