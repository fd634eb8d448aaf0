/*
 * Shows search results for a query. It sends the search through the scheduler while the loading
 * fragment displays a hint, and gives the query to the result fragment. Subclasses change the
 * request and the hint through getSearchOperation and getSearchHint. The bottom area offers a
 * survey link and a question submit, and the loading fragment's retry runs the same key again.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.About.SuggestionActivity;
import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.Base.CommonWebViewActivity40;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Fragment.Knowledge.SearchResultFragment;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.model.SurveyInfo;
import me.garsavio.Common.cache.SurveyManager;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.CreateFreeProblemRequest;
import me.garsavio.Common.request2.ProblemSearchRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_search_result")
@Route(url="garsavio://search/")
public class SearchResultActivity40 extends CYSupportNetworkActivity implements GarsavioLoadingFragment.RetryCallback {

    @ViewBinding(idStr = "searchresult_textview_question")
    private TextView mQuestionView;

    @ViewBinding(idStr = "searchresult_linearlayout_result")
    View mResultView;

    @ViewBinding(idStr = "searchresult_textview_survey")
    TextView mSurveyView;

    @PrefKey(key = "z7")
    protected String mSearchKey;

    @PrefKey(key = "k1")
    protected int mSearchFrom;

    /**
     * When true, onContinueCreate hides the bottom area.
     */
    @PrefKey(key = "z9")
    protected boolean mSearchOnly = false;

    /**
     * Stays -1 when no f2 extra is given, and is passed on when a question is submitted.
     */
    @PrefKey(key = "f2")
    private int mClinicId = -1;

    protected String getSearchHint() {
        return this.getString(AppResources.StringRes.searchresult_searching_hint);
    }

    protected HttpOperation getSearchOperation(String q) {
        return new ProblemSearchRequest(q, getWebOperationCallback());
    }

    /**
     * Builds a new listener on every call; subclass requests report to it as well.
     */
    protected HttpOperation.OperationCallback getWebOperationCallback() {
        return new SearchResultOperationListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49 is the request code used when onClickSurvey opens SuggestionActivity. A confirmed
        // result hides the survey entry.
        if (requestCode == 49 && resultCode == RESULT_OK && mSurveyView != null) {
            mSurveyView.setVisibility(View.GONE);
            SurveyManager.getInstance(getApplicationContext()).isDiseaseDetailSurveyTaken();
        }
    }

    @MethodId(idStr = "searchresult_layout_question")
    protected void onClickEditProblem(View v) {
        // Closes the results so the user returns to the previous screen to change the question;
        // the logging after it still runs in this call.
        this.finish();
        LogUtil.logFlurry("SearchResultClick", "position", "edit");
    }

    @MethodId(idStr = "searchresult_textview_survey")
    protected void onClickSurvey(View v) {
        SurveyInfo info = SurveyManager.getInstance(getApplicationContext()).getDailySurvey();
        // With no daily survey, the suggestion form opens and its result is awaited. Otherwise the
        // survey URL opens in a web view and is marked as taken at once, with no result awaited.
        if (info == null || info.isEmpty()) {
            ActivityNavigator.openForResult(SearchResultActivity40.this, 49, SuggestionActivity.class, "k1", "");
        } else {
            ActivityNavigator.open(this,
                    CommonWebViewActivity40.class,
                    "z5", info.getSurveyUrl(),
                    "z6", getString(AppResources.StringRes.satisfaction_activity_title));
            SurveyManager.getInstance(getApplicationContext()).dailySurveyTaken();
        }
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.searchresult_activity_title);

        if (mQuestionView != null) {
            mQuestionView.setText(mSearchKey);
        }

        // Routes the loading fragment's retry button to onRetryClicked.
        getLoadingFragment().setCallback(this);

        // The result fragment comes from the layout and is configured before the first search is
        // sent.
        SearchResultFragment fragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(
                AppResources.IdRes.searchresult_fragment_result);

        fragment.setSearchKey(mSearchKey);
        fragment.setMoreDiseaseKey(mSearchKey);

        startSearch(mSearchKey);

        if (mSearchOnly) {
            findViewById(AppResources.IdRes.searchresult_layout_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetryClicked() {
        startSearch(mSearchKey);
    }

    /*
     * Submit question
     */
    @Deprecated
    @MethodId(idStr  = "searchresult_button_submit_problem")
    public void onSubmitProblem(View v) {
        LogUtil.logFlurry("SearchResultClick", "position", "submit");
        // A user who is not logged in is sent to registration and nothing is submitted.
        if (!hasLoggedIn()) {
            ActivityNavigator.open(this, RegisterSelectionActivity.class);
        } else {
            HttpOperation.OperationCallback onSubmit = new SubmitProblemCallback(this);
            CreateFreeProblemRequest problemRequest = new CreateFreeProblemRequest(mClinicId, "", this.mSearchKey,
                    onSubmit);
            // Runs as a blocking operation with a progress message while the question is created.
            this.getScheduler().sendBlockOperation(this, problemRequest, "正在提交问题");
        }
    }

    protected void startSearch(String q) {
        // Shows the hint, possibly the subclass's, and hides the earlier results while the new
        // request runs.
        getLoadingFragment().showLoading(this.getSearchHint());
        this.mResultView.setVisibility(View.GONE);
        this.getScheduler().sendOperation(getSearchOperation(q));
    }

}
