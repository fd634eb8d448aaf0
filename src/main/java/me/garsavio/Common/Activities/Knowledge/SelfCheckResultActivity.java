/*
 * Runs a symptom self-check and renders its results. The chosen symptoms, age and gender go out in
 * a SelfCheckRequest, and showSearchResult fills the possible-disease chart and up to five related
 * problems. mSymptoms is shared state: parseExtras seeds it with the incoming symptom, the
 * condition dialog replaces it through onSubmitQuery, and showSearchResult prunes unchosen entries
 * and appends server suggestions as unchosen. Age is kept under the preference key "k2" between
 * visits; onContinueCreate loads it and onDestroy writes it. Every search, whether first, retried
 * or resubmitted, goes through startSearch.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources.ColorRes;
import me.garsavio.GarsavioDoctor.AppResources.DimenIds;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.SelfCheckConditionDialog;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Modules.Search.SimilarProblemsActivity;
import me.garsavio.Common.Widget.ArcView;
import me.garsavio.Common.CellView.SearchProblemCell;
import me.garsavio.Common.symptomcell.PossibleDiseaseCell;
import me.garsavio.Common.diagnosis.Disease;
import me.garsavio.Common.diagnosis.SymptomCheckResult;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.Common.database.SymptomDbHelper2;
import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.request2.SelfCheckRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

@PageId(idStr = "activity_selfcheck_result")
@Route(url = "garsavio://knowledge/selfcheck/")
public class SelfCheckResultActivity extends CYSupportNetworkActivity implements SelfCheckConditionDialog.OnSubmitQueryListener,
        GarsavioLoadingFragment.RetryCallback {

    /**
     * Caps how many related problems setProblemResult adds, even when the server returns more.
     */
    private static final int MAX_PROBLEMS = 5;

    /**
     * setQueryText shows the value 2 as 女 and any other value as 男.
     */
    @PrefKey(key = "z3")
    private int mGender;
    /**
     * Dereferenced in parseExtras, onSubmitProblem and onViewMoreProblems, so it must be non-null
     * once the activity is set up.
     */
    @PrefKey(key = "z13")
    private TermItem mSymptom;
    /**
     * The value -1 means the age is unknown, and setQueryText then leaves the age out.
     */
    private int mAge = -1;
    /**
     * Holds both chosen symptoms, which are searched, and unchosen suggestions, which only the
     * condition dialog offers. The first entry starts as mSymptom.
     */
    private ArrayList<TermItem> mSymptoms = new ArrayList<TermItem>();
    @ViewBinding(idStr = "selfcheckresult_textview_question")
    private TextView mQuestionView;
    @ViewBinding(idStr = "selfcheckresult_layout_diseases")
    private LinearLayout mDiseasesLayout;
    @ViewBinding(idStr = "selfcheckresult_layout_problems")
    private LinearLayout mProblemsLayout;
    /**
     * Hidden whenever a search starts, so stale results do not show under the loading view.
     */
    @ViewBinding(idStr = "selfcheckresult_layout_search_result")
    View mResultLayout;

    /**
     * Shared by every disease cell and chart segment; each clicked view carries its Disease as its
     * tag.
     */
    private View.OnClickListener mOnClickDiseaseListener = new DiseaseClickListener(this);
    private View.OnClickListener mOnClickProblemListener = new ProblemClickListener(this);

    public SelfCheckResultActivity() {
        super();
    }

    /**
     * Adds a full-width, wrap-height cell to the diseases layout.
     */
    protected void addCell(View view) {
        addCell(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every cell added here gets a margin12 top margin, which overrides any topMargin the caller
     * set.
     */
    protected void addCell(View view, LinearLayout.LayoutParams layoutParams) {
        layoutParams.topMargin = getResources().getDimensionPixelSize(DimenIds.margin12);
        view.setLayoutParams(layoutParams);
        mDiseasesLayout.addView(view, layoutParams);
    }

    /**
     * Builds one row for the list-style disease display. Rows 0 to 3 get the backgrounds
     * possibility_bar_bkg_1 to _4, looked up by name, and every later row reuses _4; for example,
     * index 2 resolves possibility_bar_bkg_3.
     */
    protected View getDiseaseResultView(Disease data, int index, PossibleDiseaseCell cellManager) {
        View cell = getLayoutInflater().inflate(LayoutRes.cell_searchresult_possible_disease, null);
        cellManager.setViewForData(this, cell, data);
        View possibilityView = cell.findViewById(IdRes.cell_searchresult_possible_disease_view_possibility);
        if (index < 4) {
            int resId = getResources().getIdentifier(
                    "possibility_bar_bkg_" + (index + 1), "drawable", getPackageName());
            possibilityView.setBackgroundResource(resId);
        } else {
            possibilityView.setBackgroundResource(DrawableRes.possibility_bar_bkg_4);
        }
        cell.setTag(data);
        cell.setOnClickListener(mOnClickDiseaseListener);
        return cell;
    }

    /**
     * Opens the condition dialog prefilled with the current age, gender and symptom list. The
     * dialog reports back through onSubmitQuery.
     */
    @MethodId(idStr = "selfcheckresult_button_question_add")
    protected void onChangeSearchCondition(View view) {
        SelfCheckConditionDialog dialog = new SelfCheckConditionDialog()
                .setAge(mAge)
                .setGender(mGender)
                .setSymptoms(mSymptoms)
                .setOnSubmitQueryListener(this);
        showDialog(dialog, "");
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(StringRes.knowledge_tab_symptoms);
        // Reads the last saved age before the first search so that the query text and the request
        // include it; the result is -1 if none was stored.
        mAge = PreferenceUtils.get(this, "k2", -1);
        // Registering this callback lets the loading fragment's retry run startSearch again.
        getLoadingFragment().setCallback(this);
        startSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the age, including one changed through the dialog, so the next visit starts with
        // it.
        PreferenceUtils.set(this, "k2", mAge);
    }

    @Override
    public void onRetryClicked() {
        startSearch();
    }

    @MethodId(idStr = "selfcheckresult_button_submit_problem")
    protected void onSubmitProblem(View view) {
        // Opens the problem page with "h0" set to 0 and the original symptom's name under "z7",
        // not the current symptom list.
        ActivityNavigator.open(
                this, MineProblemDetailActivity.class, "h0", 0, "z7", mSymptom.getName());
    }

    @Override
    public void onSubmitQuery(int age, int gender, List<TermItem> items) {
        // Replaces the whole symptom list with the dialog's items. Suggestions the user left
        // unchosen stay listed but are not sent.
        mAge = age;
        mGender = gender;
        mSymptoms.clear();
        mSymptoms.addAll(items);

        startSearch();
    }

    @MethodId(idStr = "selfcheckresult_layout_more_problem")
    protected void onViewMoreProblems(View view) {
        // Passes only the original symptom's name as the search key.
        ActivityNavigator.open(
                this, SimilarProblemsActivity.class, "z7", mSymptom.getName());
    }

    @Override
    protected void parseExtras() {
        super.parseExtras();

        // Runs after the superclass has parsed the extras. mSymptom is forced to chosen so that
        // the first search includes it.
        mSymptom.setChosen(true);
        mSymptoms.add(mSymptom);
    }

    /**
     * Draws the diseases as arcs on one ring. Index 0 takes the large slot and ends at 270
     * degrees, and each later disease continues backward from where the previous arc began. With
     * possibilities 0.4 and 0.25, the large arc spans 126 to 270 and the second spans 36 to 126. A
     * null or empty list hides the section.
     */
    public void setDiseaseResult(ArrayList<Disease> diseaseList) {
        if (diseaseList == null || diseaseList.size() == 0) {
            mDiseasesLayout.setVisibility(View.GONE);
        } else {
            mDiseasesLayout.setVisibility(View.VISIBLE);
            // Clears the previous chart so that repeated searches do not stack results.
            mDiseasesLayout.removeAllViews();

            // The chart sits in a padded container with the grouped-list background, added through
            // addCell so it gets the top margin.
            LinearLayout lowerSmallContainer = new LinearLayout(this);
            lowerSmallContainer.setOrientation(LinearLayout.VERTICAL);
            lowerSmallContainer.setBackgroundResource(DrawableRes.grouped_list_bkg_40_2);
            int padding = getResources().getDimensionPixelSize(DimenIds.width_dp05);
            lowerSmallContainer.setPadding(padding, padding, padding, padding);

            View diseaseView = getLayoutInflater().inflate(LayoutRes.cell_search_possible_diseases, null);

            lowerSmallContainer.addView(diseaseView);
            addCell(lowerSmallContainer);

            TextView summary = ((TextView) diseaseView
                    .findViewById(IdRes.cell_search_possible_disease_textview_summary));
            summary.setText("提到的可能性");

            // 指定最大的那一个疾病。
            ((TextView) diseaseView.findViewById(IdRes.cell_search_possible_disease_textview_1st))
                    .setText(diseaseList.get(0).getDiseaseName());
            ((TextView) diseaseView
                    .findViewById(IdRes.cell_search_possible_disease_textview_samples_large))
                    .setText(String.format("%d%%", (int) (100.0 * diseaseList.get(0).getPossibility())));
            findViewById(
                    IdRes.cell_search_possible_disease_textview_samples_large_title)
                    .setVisibility(View.GONE);
            ArcView largeArc = (ArcView) diseaseView
                    .findViewById(IdRes.cell_search_possible_diseases_arc_large);
            largeArc.setDegreeTo(270);
            // The first possibility becomes the arc start: 0.4 gives 270 - 144 = 126. Percentages
            // are truncated rather than rounded, so 0.456 is shown as 45%.
            int degreeStart = (int) (270.0 - diseaseList.get(0).getPossibility() * 360.0);
            largeArc.setDegreeFrom(degreeStart);

            View largeLayout = diseaseView
                    .findViewById(IdRes.cell_search_possible_disease_layout_large);
            largeLayout.setTag(diseaseList.get(0));
            largeLayout.setOnClickListener(mOnClickDiseaseListener);

            // With a single disease, both secondary areas are hidden and the subtitle reads 最多.
            if (diseaseList.size() == 1) {
                // 只有一个疾病。
                diseaseView
                        .findViewById(IdRes.cell_search_possible_disease_layout_small)
                        .setVisibility(View.GONE);
                diseaseView
                        .findViewById(IdRes.cell_search_possible_disease_layout_lowersmall)
                        .setVisibility(View.GONE);
                TextView maxTitle = ((TextView) diseaseView
                        .findViewById(IdRes.cell_search_possible_disease_textview_subtitle));
                maxTitle.setText("最多");
            } else {
                TextView maxTitle = ((TextView) diseaseView
                        .findViewById(IdRes.cell_search_possible_disease_textview_subtitle));
                maxTitle.setText("其中");

                // Two diseases use the single small slot, whose arc ends where the large arc
                // began.
                if (diseaseList.size() == 2) {
                    // 有两个疾病。
                    View smallLayout = diseaseView
                            .findViewById(IdRes.cell_search_possible_disease_layout_small);
                    smallLayout.setTag(diseaseList.get(1));
                    smallLayout.setOnClickListener(mOnClickDiseaseListener);

                    diseaseView
                            .findViewById(IdRes.cell_search_possible_disease_layout_lowersmall)
                            .setVisibility(View.GONE);

                    ((TextView) diseaseView
                            .findViewById(IdRes.cell_search_possible_disease_textview_2nd))
                            .setText(diseaseList.get(1).getDiseaseName());
                    ((TextView) diseaseView
                            .findViewById(IdRes.cell_search_possible_disease_textview_samples_small))
                            .setText(String.format("%d%%", (int) (100.0 * diseaseList.get(1).getPossibility())));
                    ArcView smallArc = (ArcView) diseaseView
                            .findViewById(IdRes.cell_search_possible_diseases_arc_small);
                    smallArc.setDegreeTo(degreeStart);
                    smallArc.setDegreeFrom((int) (degreeStart - 360.0 * diseaseList.get(1).getPossibility()));
                } else {
                    // 有两个以上的疾病：多个小圆弧的样式。
                    LinearLayout containerView = (LinearLayout) diseaseView
                            .findViewById(IdRes.cell_search_possible_disease_layout_lowersmallcontainer);

                    diseaseView
                            .findViewById(IdRes.cell_search_possible_disease_layout_small)
                            .setVisibility(View.GONE);

                    // With three or more diseases, each later one gets its own small arc cell,
                    // chained by moving degreeStart back by its share. Possibilities 0.4, 0.3 and
                    // 0.2 give the arcs 126–270, 18–126 and -54–18.
                    for (int i = 1; i < diseaseList.size(); ++i) {
                        Disease disease = diseaseList.get(i);

                        View cellView = getLayoutInflater()
                                .inflate(LayoutRes.cell_search_possible_diseases_small_arc, null);
                        cellView.setTag(disease);
                        cellView.setOnClickListener(mOnClickDiseaseListener);

                        ((TextView) cellView
                                .findViewById(IdRes.cell_search_possible_disease_textview_name))
                                .setText(disease.getDiseaseName());

                        ((TextView) cellView
                                .findViewById(IdRes.cell_search_possible_disease_textview_samples))
                                .setText(String.format("%d%%", (int) (100.0 * diseaseList.get(i).getPossibility())));

                        ArcView subArc = (ArcView) cellView.findViewById(IdRes.cell_search_possible_diseases_arc_small);
                        subArc.setDegreeTo(degreeStart);
                        degreeStart = (int) (degreeStart - 360.0 * disease.getPossibility());
                        subArc.setDegreeFrom(degreeStart);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Equal weights give each small cell the same share of the container.
                        params.weight = 1;
                        params.bottomMargin = getResources().getDimensionPixelSize(DimenIds.margin20);
                        params.topMargin = getResources().getDimensionPixelSize(DimenIds.margin20);
                        cellView.setLayoutParams(params);
                        containerView.addView(cellView);

                        // A 1-pixel-wide divider follows every small cell, the last one included.
                        View divider = new View(this);
                        divider.setLayoutParams(
                                new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                        divider.setBackgroundColor(getResources().getColor(ColorRes.gray_divider));
                        containerView.addView(divider);
                    }
                }
            }
        }
    }

    /**
     * Alternative list layout: one row per disease, with a grouped-list background chosen by
     * position (single, upper, lower or middle) and 1-pixel dividers between rows. Unlike
     * setDiseaseResult, it needs a non-null list.
     */
    protected void setDiseaseResult1(ArrayList<Disease> diseaseList) {
        // 移除旧的结果视图。
        int childCount = mDiseasesLayout.getChildCount();

        // Removes index 0 childCount times, which clears the layout.
        for (int ii = 0; ii < childCount; ++ii) {
            mDiseasesLayout.removeViewAt(0);
        }

        // 显示结果。
        if (diseaseList.size() == 0) {
            mDiseasesLayout.setVisibility(View.GONE);
        } else {
            mDiseasesLayout.setVisibility(View.VISIBLE);

            PossibleDiseaseCell cellManager = new PossibleDiseaseCell();

            for (int ii = 0; ii < diseaseList.size(); ++ii) {
                View cell = getDiseaseResultView(diseaseList.get(ii), ii, cellManager);

                if (diseaseList.size() == 1) {
                    cell.setBackgroundResource(DrawableRes.grouped_list_single_cell_bkg);
                } else if (ii == 0) {
                    cell.setBackgroundResource(DrawableRes.grouped_list_upper_cell_bkg_40);
                } else if (ii == diseaseList.size() - 1) {
                    cell.setBackgroundResource(DrawableRes.grouped_list_lower_cell_bkg_40);
                } else {
                    cell.setBackgroundResource(DrawableRes.grouped_list_middle_cell_bkg_40);
                }
                mDiseasesLayout.addView(cell);
                cell.setTag(diseaseList.get(ii));

                // 分割线。
                if (ii < diseaseList.size() - 1) {
                    View divider = new View(this);
                    divider.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundResource(ColorRes.grouped_list_divider);
                    mDiseasesLayout.addView(divider);
                }
            }
        }
    }

    /**
     * Keeps the first two children and the last child and rebuilds the rows between them. For
     * example, 7 children lead to 4 removals at index 2, leaving 3; with fewer than 3 children,
     * nothing is removed.
     */
    protected void setProblemResult(ArrayList<SearchProblemItem> problemList) {
        // 相关的提问内容搜索和设置。
        int childToRemove = mProblemsLayout.getChildCount() - 3;

        for (int ii = 0; ii < childToRemove; ++ii) {
            mProblemsLayout.removeViewAt(2);
        }

        // A null or empty list hides the whole problems section, the more-problems cell included.
        if (problemList == null || problemList.size() == 0) {
            // 没有提问内容，隐藏起来。
            mProblemsLayout.setVisibility(View.GONE);
        } else {
            mProblemsLayout.setVisibility(View.VISIBLE);
            View moreCell = mProblemsLayout
                    .findViewById(IdRes.selfcheckresult_layout_more_problem);
            ((TextView) moreCell.findViewById(IdRes.cell_strings_textview_title))
                    .setText(StringRes.searchresult_view_more_problems);

            SearchProblemCell cellManager = new SearchProblemCell();

            // Adds at most MAX_PROBLEMS rows. Each row and its divider is inserted just before the
            // last child, so the final child always stays at the end.
            for (int ii = 0; ii < problemList.size() && ii < MAX_PROBLEMS; ++ii) {
                SearchProblemItem problemItem = problemList.get(ii);
                View cell = getLayoutInflater().inflate(
                        LayoutRes.cell_searchresult_problem, null);
                cell.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                cellManager.setViewForData(this, cell, problemItem);

                cell.setBackgroundResource(DrawableRes.grouped_list_middle_cell_bkg_40);

                mProblemsLayout.addView(cell,
                        mProblemsLayout.getChildCount() - 1);
                cell.setTag(problemItem);
                cell.setOnClickListener(mOnClickProblemListener);

                // 分割线。
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(ColorRes.grouped_list_divider);
                mProblemsLayout.addView(divider,
                        mProblemsLayout.getChildCount() - 1);
            }
        }
    }

    /**
     * Builds the summary line from gender, an optional age, then the chosen names among only the
     * first three list entries. Gender 2, age 30 and symptoms [A chosen, B not, C chosen] give
     * 女,30岁,A,C, and a chosen fourth entry is never shown.
     */
    protected void setQueryText() {
        StringBuilder queryText = new StringBuilder(mGender == 2 ? "女" : "男");
        queryText.append(",");
        if (mAge >= 0) {
            queryText.append(mAge).append("岁,");
        }
        int count = 0;
        for (int ii = 0; ii < mSymptoms.size() && ii < 3; ++ii) {
            if (mSymptoms.get(ii).isChosen()) {
                if (count > 0) {
                    queryText.append(",");
                }
                queryText.append(mSymptoms.get(ii).getName());
                ++count;
            }
        }
        mQuestionView.setText(queryText);
    }

    /**
     * Shows both results, then rebuilds the symptom list. Unchosen symptoms are dropped, and the
     * server's suggested symptoms not listed yet are appended as unchosen, so the dialog can offer
     * them.
     */
    protected void showSearchResult(SymptomCheckResult data) {
        setDiseaseResult(data.getDiseases());
        setProblemResult(data.getProblemsList());

        // 移除未选中的症状。
        int size = mSymptoms.size();
        // Removes items in place. size fixes the loop count before any removal, and index only
        // moves past kept items, so [A chosen, B not, C chosen] leaves [A, C].
        int index = 0;

        for (int ii = 0; ii < size; ++ii) {
            if (mSymptoms.get(index).isChosen()) {
                ++index;
            } else {
                mSymptoms.remove(index);
            }
        }

        if (data.getOtherSymptoms() != null) {
            // Labelled so that a match in the inner loop skips straight to the next suggested id,
            // which keeps symptoms already listed from being added twice.
            nextSymptom:
            for (int nextSymptomId : data.getOtherSymptoms()) {
                for (TermItem symptom : mSymptoms) {
                    if (nextSymptomId == symptom.getId()) {
                        continue nextSymptom;
                    }
                }
                // 将获取到的下一步建议症状加入编辑列表。
                String name = SymptomDbHelper2.getInstance(getApplicationContext()).getSymptomName(nextSymptomId);

                // Ids whose names the local symptom database cannot resolve are skipped.
                if (name != null) {
                    TermItem item = new TermItem();
                    item.setId(nextSymptomId);
                    item.setName(name);
                    item.setChosen(false);

                    mSymptoms.add(item);
                }
            }
        }
    }

    /**
     * Only chosen symptoms are sent; unchosen suggestions stay in mSymptoms for the dialog.
     */
    protected void startSearch() {
        setQueryText();

        ArrayList<TermItem> symptoms = new ArrayList<TermItem>();

        for (TermItem item : mSymptoms) {
            if (item.isChosen()) {
                symptoms.add(item);
            }
        }

        getLoadingFragment().showLoading();
        mResultLayout.setVisibility(View.GONE);

        // The result comes back through a SelfCheckResultOperationListener built on this activity.
        this.getScheduler().sendOperation(
                new SelfCheckRequest(symptoms, mAge, mGender, new SelfCheckResultOperationListener(this)));
    }
}
