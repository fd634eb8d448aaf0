package me.garsavio.Common.Activities.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Fragment.Knowledge.SymptomsFragment;
import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.ZXElder.activities.ZXElderMainActivity;

/** Job: the symptom self-check from the body map down to the diseases the server ranks. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void touchingTheHeadListsItsSymptomsAndOneRanksThePossibleDiseases() {
        ZXElderMainActivity main = open(ZXElderMainActivity.class);
        click(main, "home_btn_symptoms");
        AvatarActivity avatar = start(started(main));

        View body = view(avatar, "avatar_imageview_body");
        long now = SystemClock.uptimeMillis();
        // A down event comes before the click, so the body view has a touch position to work from.
        body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 40, 0)); // the head
        body.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the ring's animation, then the touch

        SymptomsFragment symptoms = fragment(avatar, SymptomsFragment.class);
        LinearLayout parts = (LinearLayout) view(symptoms.getView(), "symptoms_layout_bodyparts");
        assertEquals(List.of("头部", "眼", "耳", "鼻", "口腔", "颈部", "面部"), texts(parts));
        ListView list = (ListView) view(symptoms.getView(), "symptoms_listview_symptoms");
        // The symptom list fills after the fragment appears, so wait for its items.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(List.of("头痛", "头晕"), names(list));

        // Position 0 is 头痛, the first name checked above.
        list.performItemClick(null, 0, 0);
        Intent toResult = started(avatar);
        // isAssignableFrom and not equals, because the navigator may start a registered subclass.
        assertTrue(SelfCheckResultActivity.class.isAssignableFrom(screen(toResult)));
        assertEquals(1, toResult.getIntExtra("z3", 0));
        SelfCheckResultActivity result = start(toResult);
        waitUntil(() -> view(result, "selfcheckresult_layout_search_result").getVisibility() == View.VISIBLE);

        assertEquals("男,头痛", text(result, "selfcheckresult_textview_question"));
        LinearLayout diseases = (LinearLayout) view(result, "selfcheckresult_layout_diseases");
        assertEquals("偏头痛", text(diseases, "cell_search_possible_disease_textview_1st"));
        // The large cell holds the top disease's share; the rest follow in the lower container,
        // percentage first.
        assertEquals("40%", text(diseases, "cell_search_possible_disease_textview_samples_large"));
        List<String> others = texts(view(diseases, "cell_search_possible_disease_layout_lowersmallcontainer"));
        assertEquals(List.of("30%", "高血压", "30%", "中风"), others);
    }

    @Test
    public void aSymptomNoDiseaseHasLeavesTheDiseasesOut() {
        // Symptom id 0 matches no disease, so the disease and problem parts stay gone while the
        // question is still shown.
        SelfCheckResultActivity result = open("garsavio://knowledge/selfcheck/", "z13", symptom(0, "未知症状"), "z3", 2);
        waitUntil(() -> view(result, "selfcheckresult_layout_search_result").getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, view(result, "selfcheckresult_layout_diseases").getVisibility());
        assertEquals(View.GONE, view(result, "selfcheckresult_layout_problems").getVisibility());
        assertEquals("女,未知症状", text(result, "selfcheckresult_textview_question"));
    }

    static TermItem symptom(int sid, String name) {
        // Only sid and name vary; the other constructor values are the same for every test
        // symptom.
        return new TermItem(0, sid, name, "", 1);
    }

    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Adapter entries that are not TermItem are skipped.
            if (item instanceof TermItem) out.add(((TermItem) item).getName());
        }
        return out;
    }
}
