/*
 * Binds one question-and-answer search result into a list row. The question and answer are HTML,
 * turned into styled text by SpannableUtils with the app's local CSS; the answering doctor's name,
 * title, level title and portrait come from the item's doctor object. The holder is filled from
 * the annotated ids and rewritten on each call, so reused rows show only the current item.
 */
package me.garsavio.Common.CellView;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class SearchProblemCell extends ViewSetter<SearchProblemItem> {

    @Override
    public final int getLayoutResId() {
        return R.layout.cell_searchresult_problem;
    }

    @Override
    public final Object getViewHolder() {
        return new SearchProblemHolder();
    }

    @Override
    public final void setView(Context context, Object holder, SearchProblemItem data) {
        SearchProblemHolder sh = (SearchProblemHolder) holder;

        sh.titleView.setText(SpannableUtils.fromHtmlWithLocalCSS(context, data.getQuestion()));
        // Name and title are joined with no separator, so name "X" and title "Y" show as "XY".
        sh.doctorView.setText(data.getDoctor().getDoctorName() + data.getDoctor().getDoctorTitle());
        sh.replyView.setText(SpannableUtils.fromHtmlWithLocalCSS(context, data.getAnswer()));
        // The field called hospitalView shows the doctor's level title, not a hospital name.
        sh.hospitalView.setText(data.getDoctor().getLevelTitle());
        // The default portrait is set before the URL, as in the other cells.
        sh.portraitView.setDefaultResourceId(R.drawable.default_doc_portrait);
        sh.portraitView.setImageURL(data.getDoctor().getDoctorImage(), context.getApplicationContext());
    }

    private final static class SearchProblemHolder {

        @ViewBinding(idStr = "cell_searchresult_problem_textview_title")
        public TextView titleView;

        @ViewBinding(idStr = "cell_searchresult_problem_textview_doctor")
        public TextView doctorView;

        @ViewBinding(idStr = "cell_searchresult_problem_textview_reply")
        public TextView replyView;

        @ViewBinding(idStr = "cell_searchresult_problem_textview_hospital")
        public TextView hospitalView;

        @ViewBinding(idStr = "cell_searchresult_problem_webimageview_portrait")
        public WebImageView portraitView;

    }

}
