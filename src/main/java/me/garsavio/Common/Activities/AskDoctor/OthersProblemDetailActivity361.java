/*
 * Shows the detail of a problem that is not the user's own, with a favor toggle in the action bar
 * and, when a survey has not been taken, a survey footer under the list. Each content refresh
 * re-reads the favored state from ProblemFavorManager and rebuilds the footer. Favor results
 * arrive through onOperationFavorReturn, which shows a toast, refreshes the toggle and dismisses
 * the "di" dialog. A result for request code 49 marks the daily survey taken and removes the
 * footer.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.SurveyInfo;
import me.garsavio.Common.favor.FavorList.FavorListener;
import me.garsavio.Common.favor.ProblemFavorManager;
import me.garsavio.Common.cache.SurveyManager;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.Route;

@Deprecated
@PageId(idStr = "activity_others_problem_detail")
@Route(url = "garsavio://problem/others/")
public class OthersProblemDetailActivity361 extends ProblemDetailActivity361 implements
        FavorListener {
    /**
     * Key of the dialog dismissed once a favor operation returns.
     */
    public static final String SUBMITING_DIALOG = "di";
    /**
     * Dialog ids that onCreateDialog maps to progress dialogs for adding and removing a favor.
     */
    private static final int FAVOR_PROBLEM = 7793;
    private static final int UNFAVOR_PROBLEM = 7792;
    protected CheckedTextView mFavorButton = null;

    /**
     * Footer currently attached to the list, or null; kept so it can be removed before a new one
     * is added.
     */
    private View mSurveyView;

    // Survey type: 1 = daily survey, 2 = default satisfaction survey, 0 = none
    private View getSurveyView() {
        // Worked cases: a daily survey exists and is not taken gives 1 with that survey; no daily
        // survey and not taken gives 2 with null info; taken gives 0 and no view.
        int satisiType = 0;
        SurveyInfo surveyInfo = null;
        if (SurveyManager.getInstance(this).getDailySurvey() != null) {
            boolean hasNewSurvey = !SurveyManager.getInstance(this).isProblemDetailSurveyTaken();
            if (hasNewSurvey) {
                satisiType = 1;
                surveyInfo = SurveyManager.getInstance(this).getDailySurvey();
            }
        } else {
            // Both branches test the same taken flag; they differ only in whether a daily survey
            // exists.
            boolean hasOldSurvey = !SurveyManager.getInstance(this).isProblemDetailSurveyTaken();
            if (hasOldSurvey) {
                satisiType = 2;
                surveyInfo = null;
            }
        }

        View v = null;
        if (satisiType != 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(LayoutRes.satisfaction_survey_simple_view, null);
            // Type 1 with an empty survey falls back to the default title, like type 2.
            if (satisiType == 1 && surveyInfo != null && !surveyInfo.isEmpty()) {
                TextView surveyText = (TextView) v.findViewById(IdRes.title);
                surveyText.setText(surveyInfo.getSurveyTitle());
            } else {
                TextView surveyText = (TextView) v.findViewById(IdRes.title);
                surveyText.setText(StringRes.satisfaction_survey);
            }
            // The listener gets the type and survey so the click can start the matching survey.
            v.setOnClickListener(new SurveySuggestClickListener(this, satisiType, surveyInfo));
        }

        return v;
    }

    @Override
    protected boolean isProblemMine() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 49 is handled here and not passed to super; a result other than RESULT_OK leaves
        // the footer in place.
        if (requestCode == 49) {
            if (resultCode == RESULT_OK) {
                // Once it is marked taken, the next getSurveyView call sees the survey as taken
                // and returns null.
                SurveyManager.getInstance(this).dailySurveyTaken();
                if (mSurveyView != null) {
                    mCommonListView.getListView().removeFooterView(mSurveyView);
                    mSurveyView = null;
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.setTitle("问题详情");
        this.getCYSupportActionBar().setRightNaviView(LayoutRes.view_knowledge_pedia_action_bar_right);
        // The share button is hidden on this screen.
        this.getCYSupportActionBar().showImageNaviBtn(IdRes.action_bar_imagebutton_share, false);
        // Kept in a field because updateFavorButton sets its checked state after every list
        // refresh and favor result.
        this.mFavorButton = (CheckedTextView) this.getCYSupportActionBar().getView()
                .findViewById(IdRes.action_bar_imagebutton_favor);
        this.mFavorButton.setVisibility(View.VISIBLE);
        this.mFavorButton.setOnClickListener(new FavorClickListener(this));
        this.updateFavorButton();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        switch (id) {
            case UNFAVOR_PROBLEM: {

                dlg = UpdateUtils
                        .createProgressDialog(this, this.getString(StringRes.delete_problem_into),
                                null);
                break;
            }
            case FAVOR_PROBLEM: {

                dlg = UpdateUtils
                        .createProgressDialog(this, this
                                .getString(StringRes.collect_problem_info), null);
                break;
            }
            // Any other id is left to the parent.
            default: {
                dlg = super.onCreateDialog(id);
            }
        }
        return dlg;
    }

    @Override
    public void onOperationFavorReturn(String problemId, boolean succesStatus) {
        // The state is read after the operation: favored with success picks favor_add_ok, favored
        // without success favor_add_failed, and not favored picks the matching remove message.
        boolean favored = ProblemFavorManager.getInstance(this.getApplicationContext()).isFavored(
                this.getProblemId());
        this.showToast(this.getString(favored ? (succesStatus ? StringRes.favor_add_ok
                : StringRes.favor_add_failed) : (succesStatus ? StringRes.favor_remove_ok
                : StringRes.favor_remove_failed)));
        this.updateFavorButton();

        // Same key as SUBMITING_DIALOG.
        this.dismissDialog("di");
    }

    @Override
    protected void setBottomPanel() {

    }

    @Override
    protected void updateContentList() {
        super.updateContentList();
        // isProblemMine returns false here, so this branch runs unless a subclass overrides it.
        if (!isProblemMine()) {
            this.updateFavorButton();

            // Removing the old footer first keeps repeated refreshes from stacking footers.
            if (mSurveyView != null) {
                mCommonListView.getListView().removeFooterView(mSurveyView);
                mSurveyView = null;
            }
            mSurveyView = getSurveyView();
            if (mSurveyView != null) {
                mCommonListView.getListView().addFooterView(mSurveyView);
            }
        }
    }

    /**
     * Needs mFavorButton, which is set in onContinueCreate.
     */
    protected void updateFavorButton() {
        boolean favored = ProblemFavorManager.getInstance(this.getApplicationContext()).isFavored(
                this.getProblemId());
        this.mFavorButton.setChecked(favored);
    }
}
