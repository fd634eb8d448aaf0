package me.garsavio.Common.Modules.Questionnaire;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.ZXElder.activities.ZXElderMainActivity;
import server.ApiServer;
import server.Json;

/** Job: the first-run questionnaire (MainActivity2.tryQuestionnaire → QuestionnaireActivity, /api/questionnaire/submit). */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
    @Before
    public void setUp() {
        reset();
        // Setting FIRST_LAUNCHED to INIT makes the main screen treat this as the first run.
        PreferenceUtils.set(app(), QuestionnaireSender.FIRST_LAUNCHED, QuestionnaireSender.INIT);
    }

    /** Opens the main screen and returns the next screen it started, if any (skipping none). */
    private static Intent mainScreenStarts() {
        Activity main = open(ZXElderMainActivity.class);
        // This is null if the main screen started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void answer(Activity q) {
        ((CompoundButton) view(q, "questionnaire_radio_female")).setChecked(true);
        ((CompoundButton) view(q, "questionnaire_radio_age20_30")).setChecked(true);
        ((CompoundButton) view(q, "questionnaire_checkbox_weight_issue")).setChecked(true);
        ((CompoundButton) view(q, "questionnaire_checkbox_sleep_issue")).setChecked(true);
        type(q, "questionnaire_textedit_other_issues", "血压偏高,常熬夜");
    }

    /** The finish button of the page's action bar. */
    private static void finish(Activity q) {
        ((ActionBarActivity) q).getSupportActionBar().a().findViewById(AppResources.IdRes.action_bar_button_navi).performClick();
        idle();
    }

    @Test
    public void theMainScreenAsksOnFirstRunAndTheAnswersAreSent() {
        Intent ask = mainScreenStarts();
        assertEquals(QuestionnaireActivity.class.getName(), ask.getComponent().getClassName());
        QuestionnaireActivity q = start(ask);
        q.onBackPressed();
        // Back does not leave the questionnaire before it is answered.
        assertFalse(q.isFinishing());

        finish(q);
        // Finishing without the required answers only shows this toast.
        assertEquals("带 * 号的为必填项哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(q.isFinishing());

        answer(q);
        finish(q);
        assertTrue(q.isFinishing());
        // FIRST_LAUNCHED turns to FINISH only after the server has taken the answers.
        waitUntil(() -> QuestionnaireSender.FINISH.equals(PreferenceUtils.get(app(), QuestionnaireSender.FIRST_LAUNCHED, "")));
        Json.Obj sent = store().table("questionnaires").get(0);
        assertEquals("f", sent.str("sex"));
        // The 20–30 age option is sent as 1.
        assertEquals(1, sent.integer("age"));
        // The checked issues are joined with "|" in the order of the boxes.
        assertEquals("减肥|睡眠质量", sent.str("health"));
        assertEquals("血压偏高,常熬夜", sent.str("other"));

        Intent next = mainScreenStarts();
        // Once the questionnaire is finished, the main screen starts something else or nothing.
        assertTrue(next == null || !next.getComponent().getClassName().equals(QuestionnaireActivity.class.getName()));
    }

    @Test
    public void answersThatCouldNotBeSentAreSentOnTheNextStart() {
        QuestionnaireActivity q = start(mainScreenStarts());
        answer(q);
        // With the server stopped, the submission fails.
        ApiServer.startShared().stop();
        finish(q);
        waitUntil(() -> !PreferenceUtils.get(app(), QuestionnaireSender.FIRST_LAUNCHED, "").isEmpty());
        String kept = PreferenceUtils.get(app(), QuestionnaireSender.FIRST_LAUNCHED, "");
        // On failure the preference keeps the answers, not FINISH, for the next start to send.
        assertNotEquals(QuestionnaireSender.FINISH, kept);
        assertTrue(kept.contains("health,减肥|睡眠质量"));

        reset(); // the server is back
        // The kept answers are put back into the preference, as a restarted app would find them.
        PreferenceUtils.set(app(), QuestionnaireSender.FIRST_LAUNCHED, kept);
        Intent next = mainScreenStarts();
        assertTrue(next == null || !next.getComponent().getClassName().equals(QuestionnaireActivity.class.getName()));
        waitUntil(() -> store().table("questionnaires").size() == 1);
        waitUntil(() -> QuestionnaireSender.FINISH.equals(PreferenceUtils.get(app(), QuestionnaireSender.FIRST_LAUNCHED, "")));
    }
}
