/*
 * Loads one disease's summary by id and renders it as a stack of rows: a title row with department
 * labels, then text sections that can be expanded. initView calls loadData, which shows the
 * loading state and sends a GET request. DiseaseDetailLoadCallback then either calls showError, or
 * hides the loading state and calls loadViews. The empty view serves as both loading indicator and
 * error panel, and in the error state a tap reloads through RetryClickListener. Tapping a
 * section's key label shows or hides its value through ExpandToggleListener.
 */
package me.garsavio.Common.Fragment.DiseaseDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.model.DiseaseSummary;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.network.HttpMethod;

@PageId(idStr = "fragment_disease_detail_page")
public class DiseaseDetailFragment extends CYDoctorNetworkFragment {
    @ViewBinding(idStr = "disease_detail_page_linearlayout_content")
    private View mDiseasePageView;
    @ViewBinding(idStr = "empty_view")
    protected View mEmptyView;
    @PrefKey(key = "z0")
    protected String mId;
    @ViewBinding(idStr = "loading_tip")
    protected TextView mLoadingTip;
    @PrefKey(key = "z1")
    protected String mName;
    @ViewBinding(idStr = "loading_progress")
    protected View mProgressView;

    /**
     * Adds a key row with one label per value. With null or empty values, the values row is hidden.
     */
    protected void appendDepartmentsField(ViewGroup mainContent, String key, String[] values) {
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(LayoutRes.view_knowledge_detail_multi_values_field, null);
        mainContent.addView(view);
        final TextView textView = (TextView) view.findViewById(IdRes.knowledge_detail_textview_key);
        if (textView != null) {
            textView.setText(key);
        }
        final ViewGroup viewGroup = (ViewGroup) view.findViewById(IdRes.knowledge_detail_multi_values_field);
        if (values == null || values.length == 0) {
            viewGroup.setVisibility(View.GONE);
        } else {
            for (String value : values) {
                // Layout params are read only after addView, because a view inflated with a null
                // root gets its params from the parent when it is added; the cast needs that
                // parent to be a LinearLayout.
                final TextView costView = (TextView) layoutInflater.inflate(LayoutRes.view_knowledge_detail_price, null);
                viewGroup.addView(costView);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) costView.getLayoutParams();
                // Converts a 6dp right margin to pixels, e.g. 12 px at density 2.0.
                layoutParams.setMargins(0, 0, (int) (6.0f * this.getResources().getDisplayMetrics().density), 0);
                costView.setLayoutParams(layoutParams);
                costView.setText(value);
            }
        }
    }

    /**
     * Adds a section whose key label toggles its value. The value's starting visibility comes from
     * the layout, except that an empty key hides the key label and forces the value to be visible.
     */
    protected void appendExpandableField(ViewGroup mainContent, String key, String value) {

        final View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.view_disease_detail_expandable_cell, null);
        mainContent.addView(view);
        final TextView keyView = (TextView) view.findViewById(IdRes.disease_detail_textview_key);

        if (!TextUtils.isEmpty(key)) {
            keyView.setText(key);
        } else {
            keyView.setVisibility(View.GONE);
        }
        // The listener is set even on a hidden key; it finds the value by id inside the key's
        // parent.
        keyView.setOnClickListener(new ExpandToggleListener(this));
        final TextView valueView = (TextView) view.findViewById(IdRes.disease_detail_textview_value);
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        if (TextUtils.isEmpty(key)) {
            // Keyless sections cannot be collapsed.
            valueView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Loading starts as soon as the view is built, so every newly built view sends a fresh
        // request.
        loadData();
    }

    protected void loadData() {
        this.showLoading(true);
        // The path embeds mId, and the response is parsed as DiseaseSummary and handed to
        // DiseaseDetailLoadCallback on the fragment's scheduler.
        new ObjectRequest(
                String.format("/api/v4/disease_detail/%s/", mId), DiseaseSummary.class,
                new String[0], HttpMethod.GET, false, 600, new DiseaseDetailLoadCallback(this)).sendOperation(this.getScheduler());
    }

    protected void loadViews(Object data) {
        final DiseaseSummary summary = (DiseaseSummary) data;
        // The callback already treats null data as failure, so this check only matters for other
        // callers.
        if (summary == null) {
            showError(true);
        } else {
            ((ViewGroup) mDiseasePageView).removeAllViews();
            final ArrayList<String> departments = summary.getDepartmentsList();

            String title = summary.getName();
            final String alias = summary.getAlias();
            if (!TextUtils.isEmpty(alias)) {
                // A name X with alias Y gives the title X(Y).
                title = String.format("%s(%s)", title, alias);
            }
            appendDepartmentsField((ViewGroup) mDiseasePageView, title, ((departments != null) ? departments.toArray(new String[departments.size()]) : null));
            if (TextUtils.isEmpty(summary.getDescription())) {
                // The separator is looked up among the rows just added, and it is hidden when
                // there is no description.
                mDiseasePageView.findViewById(IdRes.knowledge_detail_view_seperator).setVisibility(View.GONE);
            }
            // The description is always added, even when empty, as a keyless section that cannot
            // be collapsed.
            appendExpandableField((ViewGroup) this.mDiseasePageView, "", summary.getDescription());
            // Each of the following sections is added only when its text is non-empty, under a
            // fixed heading.
            if (!TextUtils.isEmpty(summary.getSymptomDescription())) {
                appendExpandableField((ViewGroup) mDiseasePageView, "症状", summary.getSymptomDescription());
            }
            if (!TextUtils.isEmpty(summary.getExamination())) {
                appendExpandableField((ViewGroup) this.mDiseasePageView, "检查", summary.getExamination());
            }
            if (!TextUtils.isEmpty(summary.getTreatment())) {
                appendExpandableField((ViewGroup) mDiseasePageView, "治疗", summary.getTreatment());
            }
            if (!TextUtils.isEmpty(summary.getPreventation())) {
                appendExpandableField((ViewGroup) mDiseasePageView, "预防和预后", summary.getPreventation());
            }
            if (!TextUtils.isEmpty(summary.getAttention())) {
                appendExpandableField((ViewGroup) mDiseasePageView, "注意事项", summary.getAttention());
            }
        }
    }

    /**
     * The error state reuses the empty view: it hides the spinner, shows the retry message and
     * makes the whole view tappable to reload.
     */
    protected void showError(boolean show) {
        if (show) {
            this.mEmptyView.setVisibility(View.VISIBLE);
            this.mProgressView.setVisibility(View.GONE);
            this.mLoadingTip.setText(getString(StringRes.listview_load_data_failed_and_retry));
            this.mEmptyView.setOnClickListener(new RetryClickListener(this));
        } else {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The loading state clears the tip and removes the retry listener, so taps during a request do
     * not start another one; false only hides the empty view.
     */
    protected void showLoading(boolean show) {
        if (show) {
            this.mEmptyView.setVisibility(View.VISIBLE);
            this.mProgressView.setVisibility(View.VISIBLE);
            this.mLoadingTip.setText("");
            this.mEmptyView.setOnClickListener(null);
        } else {
            this.mEmptyView.setVisibility(View.GONE);
        }
    }
}
