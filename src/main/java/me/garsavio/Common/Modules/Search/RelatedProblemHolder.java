/*
 * Fills a related-problem row with the question, the doctor's name, title and department, and the
 * answer, and wires up the doctor portrait. The question and the answer are trimmed and then
 * rendered from HTML with local CSS. The portrait gets a new DoctorClickListener on every bind, so
 * a recycled row opens the doctor of its current item.
 */
package me.garsavio.Common.Modules.Search;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class RelatedProblemHolder extends ItemHolder<SearchProblemItem> {

    @ViewBinding(idStr = "diseasedetail_related_problem_textview_ask")
    private TextView mQuestionView;
    @ViewBinding(idStr = "diseasedetail_related_problem_webimageview_avatar")
    private WebImageView mPortraitView;
    @ViewBinding(idStr = "diseasedetail_related_problem_textview_doc_name")
    private TextView mNameView;
    @ViewBinding(idStr = "diseasedetail_related_problem_textview_doc_title")
    private TextView mTitleView;
    @ViewBinding(idStr = "diseasedetail_related_problem_textview_doc_department")
    private TextView mDepartmentView;
    @ViewBinding(idStr = "diseasedetail_related_problem_textview_reply")
    private TextView mAnswerView;

    /**
     * Every problem uses the same layout, whatever its data.
     */
    @Override
    public int getViewLayout(SearchProblemItem data) {
        return LayoutRes.cell_disease_related_problem;
    }

    @Override
    protected void setData(Context context, SearchProblemItem problem) {
        mQuestionView.setText(SpannableUtils.fromHtmlWithLocalCSS(context, problem.getQuestion().trim()));
        mNameView.setText(problem.getDoctor().getDoctorName());
        mTitleView.setText(problem.getDoctor().getLevelTitle());
        mDepartmentView.setText(problem.getDoctor().getClinicName());

        // The answer is capped at four lines. The cap is set again on every bind, together with
        // the text.
        mAnswerView.setMaxLines(4);
        mAnswerView.setText(SpannableUtils.fromHtmlWithLocalCSS(context,
                problem.getAnswer().trim()));

        mPortraitView.setOnClickListener(new DoctorClickListener(this, problem, context));
        // The default portrait is set before the URL, so it is already in place when setImageURL
        // runs.
        mPortraitView.setDefaultResourceId(DrawableRes.default_doc_portrait);
        mPortraitView.setImageURL(problem.getDoctor().getDoctorImage(), context);
    }

}
