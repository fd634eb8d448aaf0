/*
 * Shows a health questionnaire whose finish button reads the form into a QuestionnaireData, checks
 * the required fields, and passes the answers to QuestionnaireSender as one comma-separated string
 * before closing the screen. Form values are copied into the data object only when finish is
 * pressed. They are read in the order gender, age, health issues, other text, and each step runs
 * only if the field before it is set. The back key is overridden to do nothing, so the screen does
 * not close from it.
 */
package me.garsavio.Common.Modules.Questionnaire;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.View.ActionBarHelper;
import me.garsavio.G7Annotation.Binding.PageId;

@PageId(idStr = "activity_questionnaire")
public class QuestionnaireActivity extends CYSupportNetworkActivity {
    /**
     * Created once per activity and reused on every finish press, so each press overwrites the
     * answers copied by the last one.
     */
    private QuestionnaireData questionnaire;

    public QuestionnaireActivity() {
        this.questionnaire = new QuestionnaireData();
    }

    private void getOtherInformation(Bundle savedInstanceState) {
    }

    /**
     * Replaces the back button with a green finish button that routes clicks through
     * FinishClickListener.
     */
    private void initActionBar() {
        ActionBarHelper bar = this.getCYSupportActionBar();
        bar.showBackBtn(false);
        bar.setNaviBtnWithBackground(AppResources.DrawableRes.button_bkg_green_40, this.getString(AppResources.StringRes.finish), new FinishClickListener(this));
        bar.showNaviBtn(true);
    }

    /**
     * Reads the form and validates it in one pass. For example, if a gender is chosen but no age,
     * the health issue boxes are never read and the result is false. The other text is read but
     * never required, so the form is complete once at least one issue box is checked.
     */
    private boolean isCompleted() {
        this.setGender();
        boolean completed = this.questionnaire.genderHasSet();
        if (completed) {
            this.setAge();
            completed = this.questionnaire.ageHasSet();
            if (completed) {
                this.setHealthIssue();
                completed = this.questionnaire.healthIssuesHasSet();
                if (completed) {
                    this.setOtherIssue();
                    completed = true;
                }
            }
        } else {
            completed = false;
        }

        return completed;
    }

    /**
     * Brings the form back to its start when the screen is created.
     */
    private void scrollToTop() {
        ScrollView sv = (ScrollView) this.findViewById(AppResources.IdRes.questionnaire_scroll_view);
        sv.smoothScrollTo(0, 0);
    }

    /**
     * Builds a flat comma-separated list of alternating keys and values. The "other" field comes
     * last, so a comma typed into it stays in its value when the request is built.
     */
    private void sendToServer() {
        // For example, male, ages 20–30, issues 0 and 9 ticked and other left blank produce
        // "sex,m,age,1,health,经期|心理,other,".
        QuestionnaireSender.sendQuestionnaireWithData(this,
                "sex," + this.questionnaire.getGender() + ",age," + this.questionnaire.getAge() +
                        ",health," + this.questionnaire.getHealthIssues() + ",other," + this.questionnaire.getOtherHealthIssue());
    }

    /**
     * Maps the age buttons to the codes 0–3. If no button is checked, age stays unchanged, which
     * is -1 on fresh data, so ageHasSet stays false.
     */
    private void setAge() {
        RadioGroup group = (RadioGroup) this.findViewById(AppResources.IdRes.questionnaire_group_age);
        int id = group.getCheckedRadioButtonId();
        if (id == AppResources.IdRes.questionnaire_radio_age15_20) {
            this.questionnaire.setAge(0);
        } else if (id == AppResources.IdRes.questionnaire_radio_age20_30) {
            this.questionnaire.setAge(1);
        } else if (id == AppResources.IdRes.questionnaire_radio_age30_40) {
            this.questionnaire.setAge(2);
        } else if (id == AppResources.IdRes.questionnaire_radio_age40Above) {
            this.questionnaire.setAge(3);
        }
    }

    /**
     * If neither button is checked, gender stays at its previous value, which is "" at first, so
     * genderHasSet fails.
     */
    private void setGender() {
        RadioGroup group = (RadioGroup) this.findViewById(AppResources.IdRes.questionnaire_group_gender);
        int id = group.getCheckedRadioButtonId();
        if (id == AppResources.IdRes.questionnaire_radio_male) {
            this.questionnaire.setGender("m");
        } else if (id == AppResources.IdRes.questionnaire_radio_female) {
            this.questionnaire.setGender("f");
        }
    }

    private void setHealthIssue() {
        // The order of these IDs must match the HealthIssue index constants (PERIOD 0 to
        // PSYCHOLOGY 9). The loop passes the position as the issue index, and getHealthIssues maps
        // that index to a title. The list must not hold more than the 10 flags in
        // QuestionnaireData.
        int healthIssuesId[] = new int[]{
                AppResources.IdRes.questionnaire_checkbox_period_issue,
                AppResources.IdRes.questionnaire_checkbox_child_issue,
                AppResources.IdRes.questionnaire_checkbox_pregnant_issue,
                AppResources.IdRes.questionnaire_checkbox_sex_issue,
                AppResources.IdRes.questionnaire_checkbox_weight_issue,
                AppResources.IdRes.questionnaire_checkbox_beauty_issue,
                AppResources.IdRes.questionnaire_checkbox_nutrition_issue,
                AppResources.IdRes.questionnaire_checkbox_sport_issue,
                AppResources.IdRes.questionnaire_checkbox_sleep_issue,
                AppResources.IdRes.questionnaire_checkbox_psychology_issue
        };
        int i = 0;
        while (i < healthIssuesId.length) {
            CheckBox ckb = (CheckBox) this.findViewById(healthIssuesId[i]);
            // Unchecked boxes are written as false, so a box cleared between presses drops out of
            // the result.
            this.questionnaire.setHealthIssues(i, ckb.isChecked());
            ++i;
        }
    }

    private void setOtherIssue() {
        EditText et = (EditText) this.findViewById(AppResources.IdRes.questionnaire_textedit_other_issues);
        // The text is stored as typed and may be empty. Because it comes last in the payload,
        // commas inside it stay part of its value.
        this.questionnaire.setOtherHealthIssue(et.getText().toString());
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * The submission is posted to run later, so the activity finishes without waiting for the
     * server. If the form is incomplete, a toast says that the starred fields are required and the
     * screen stays open.
     */
    public void onClickFinish() {
        if (this.isCompleted()) {
            this.sendToServer();
            this.finish();
        } else {
            Toast.makeText(this, "带 * 号的为必填项哦！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        // The title, action bar setup and scroll run after the base class finishes its own
        // creation step.
        super.onContinueCreate(savedInstanceState);
        this.setTitle("30秒完成健康问卷");

        this.initActionBar();
        this.scrollToTop();
        this.getOtherInformation(savedInstanceState);
    }
}
