package me.garsavio.Common.Activities.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Dialog.SelfCheckConditionDialog;
import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.request2.SelfCheckRequest;

/**
 * What a self-check sends: the server's gender code is 3 minus the app's (1 male becomes 2), only
 * the chosen symptoms go, an unknown age (-1) is sent but left out of the text; the symptoms the
 * server suggests come back unchosen for the next round.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckConditionsTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void theRequestCarriesTheServersGenderAndTheChosenSymptoms() {
        TermItem headache = SelfCheckTest.symptom(101, "头痛");
        TermItem dizzy = SelfCheckTest.symptom(102, "头晕");

        // Worked: app gender 1 is sent as 3 − 1 = 2, and app gender 2 as 1. Both symptom ids go in
        // one comma-joined, percent-encoded value.
        assertEquals("/api/v4/self_check/?gender=2&age=-1&symptoms=101%2C102&content=%E7%94%B7%2C%E5%A4%B4%E7%97%9B%2C%E5%A4%B4%E6%99%95",
                new SelfCheckRequest(List.of(headache, dizzy), -1, 1, null).buildUrlQuery());
        assertEquals("/api/v4/self_check/?gender=1&age=30&symptoms=101&content=%E5%A5%B3%2C30%E5%B2%81%2C%E5%A4%B4%E7%97%9B",
                new SelfCheckRequest(List.of(headache), 30, 2, null).buildUrlQuery());
    }

    @Test
    public void changingGenderAndChoosingASuggestedSymptomRanksAgain() {
        SelfCheckResultActivity result = open("garsavio://knowledge/selfcheck/", "z13", SelfCheckTest.symptom(121, "尿频"), "z3", 1);
        LinearLayout diseases = (LinearLayout) view(result, "selfcheckresult_layout_diseases");
        waitUntil(() -> diseases.getChildCount() > 0);
        assertEquals("前列腺炎", text(diseases, "cell_search_possible_disease_textview_1st"));

        click(result, "selfcheckresult_button_question_add");
        SelfCheckConditionDialog dialog = dialog(result);
        ViewGroup tags = (ViewGroup) view(dialog.getView(), "dialog_selfcheck_layout_symptoms");
        // the server suggests 尿频 too: it is listed once
        assertEquals(List.of("尿频", "腰痛", "前列腺不适", "视力模糊", "手麻", "乏力"), texts(tags));
        // Only the symptom the round began with comes back chosen; every suggested one starts
        // unchosen.
        assertEquals(List.of(true, false, false, false, false, false), chosen(tags));

        ((RadioButton) view(dialog.getView(), "dialog_selfcheck_radio_button_female")).setChecked(true);
        // Index 3 in the list checked above.
        tags.getChildAt(3).performClick(); // 视力模糊
        view(dialog.getView(), "dialog_selfcheck_button_ok").performClick();
        // Idled so the dialog's dismissal and the new request are posted before the wait.
        idle();
        // the question lists the chosen ones among its first three symptoms
        waitUntil(() -> text(result, "selfcheckresult_textview_question").equals("女,尿频")
                && view(result, "selfcheckresult_layout_search_result").getVisibility() == View.VISIBLE);

        // a woman with 尿频 and 视力模糊: no 前列腺炎; 糖尿病 has both (2 of its 4), 白内障 one of 2, 偏头痛 one of 3
        assertEquals("糖尿病", text(diseases, "cell_search_possible_disease_textview_1st"));
        // The lower container reads percentage, then name, for each of the next two diseases.
        assertEquals(List.of("37%", "白内障", "25%", "偏头痛"),
                texts(view(diseases, "cell_search_possible_disease_layout_lowersmallcontainer")));
    }

    private static SelfCheckConditionDialog dialog(SelfCheckResultActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a dialog that is showing counts, so an earlier dismissed one still held by the
            // manager is passed over.
            if (f instanceof SelfCheckConditionDialog && ((DialogFragment) f).getDialog().isShowing()) return (SelfCheckConditionDialog) f;
        }
        throw new AssertionError("no dialog");
    }

    private static List<Boolean> chosen(ViewGroup tags) {
        List<Boolean> out = new ArrayList<>();
        // Each tag view holds its TermItem under the tag_1 id; the chosen flag is read from that
        // item, not from the view.
        for (int i = 0; i < tags.getChildCount(); i++) out.add(((TermItem) tags.getChildAt(i).getTag(id("tag_1"))).isChosen());
        return out;
    }
}
