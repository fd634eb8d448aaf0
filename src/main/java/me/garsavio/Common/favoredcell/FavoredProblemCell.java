/*
 * Shows a favored question and its answer together with the answering doctor's name, level title
 * and portrait. setData fills the annotated views and hooks a DoctorClickListener to the portrait,
 * so a tap opens that doctor's page. The same layout serves every item.
 */
package me.garsavio.Common.favoredcell;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class FavoredProblemCell extends ItemHolder<DoctorAnswer> {

    @ViewBinding(idStr = "favoredproblem_textview_doc_name")
    TextView mNameView;

    @ViewBinding(idStr = "favoredproblem_webimageview_avatar")
    WebImageView mPortraitView;

    @ViewBinding(idStr = "favoredproblem_textview_doc_hospital")
    TextView mHospitalView;

    @ViewBinding(idStr = "favoredproblem_textview_ask")
    TextView mQuestionView;

    @ViewBinding(idStr = "favoredproblem_textview_reply")
    TextView mAnswerView;

    @Override
    public int getViewLayout(DoctorAnswer data) {
        return R.layout.cell_favored_problem;
    }

    @Override
    protected void setData(Context context, DoctorAnswer data) {
        this.mQuestionView.setText(data.getProblem());
        this.mNameView.setText(data.getDoctorName());
        // The hospital field shows the answer's level title.
        this.mHospitalView.setText(data.getLevelTitle());

        // Leading and trailing whitespace is trimmed from the answer before display.
        mAnswerView.setText(data.getAnswer().trim());

        // A new listener is made on each bind and replaces the previous one, so a reused row
        // always routes to the doctor of its current answer.
        this.mPortraitView.setOnClickListener(new DoctorClickListener(this, data, context));
        this.mPortraitView.setDefaultResourceId(R.drawable.default_doc_portrait);
        this.mPortraitView.setImageURL(data.getDoctorImage(), context.getApplicationContext());
    }
}
