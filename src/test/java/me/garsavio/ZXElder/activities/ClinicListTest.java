package me.garsavio.ZXElder.activities;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Modules.Clinics.DoctorsTesting.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicProblemsActivity;
import me.garsavio.GarsavioDoctor.Activities.Knowledge.ClinicsListActivity;

/** Job: the clinic list (ZX "clinics" tile and the knowledge tab's clinic cards) down to a clinic's tags. */
@RunWith(RobolectricTestRunner.class)
public class ClinicListTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void clinicsTileShowsTheClinicsTwoByTwoAndLeadsThroughATagToItsQuestions() {
        ZXElderMainActivity main = open(ZXElderMainActivity.class);
        click(main, "home_btn_clinics");
        // The tile starts ClinicListActivity; start builds it from the intent the main screen
        // sent.
        ClinicListActivity clinics = start(started(main));

        LinearLayout cells = (LinearLayout) view(clinics, "clinic_layout_container");
        assertEquals(9, cells.getChildCount()); // the server's 18 clinics, two a cell
        TextView internal = (TextView) cells.getChildAt(1).findViewById(id("clinic_button_1"));
        assertEquals("内科", internal.getText().toString());
        internal.performClick();

        Intent toTerms = started(clinics);
        assertEquals(ClinicTermsActivity.class.getName(), toTerms.getComponent().getClassName());
        ClinicTermsActivity terms = start(toTerms);
        ListView tags = (ListView) view(terms, "clinic_terms_listview");
        assertEquals(2, tags.getAdapter().getCount());
        // Row 1 is the clinic's second tag.
        clickRow(tags, 1);

        Intent toProblems = started(terms);
        assertEquals(ClinicProblemsActivity.class.getName(), toProblems.getComponent().getClassName());
        // The clicked clinic's id and name travel under "f2" and "f3", and the tag under "z7".
        assertEquals(3, toProblems.getIntExtra("f2", 0));
        assertEquals("内科", toProblems.getStringExtra("f3"));
        assertEquals("胃痛", toProblems.getStringExtra("z7"));
    }

    @Test
    public void knowledgeClinicCardsOpenTheClinicsQuestionsByTag() {
        ClinicsListActivity cards = open(ClinicsListActivity.class);
        LinearLayout container = (LinearLayout) view(cards, "clinics_list_container");
        // Here each clinic gets its own card, 18 in all, unlike the two per cell on the tile
        // screen.
        assertEquals(18, container.getChildCount());

        View pediatrics = container.getChildAt(1);
        assertEquals("儿科", ((TextView) pediatrics.findViewById(id("cell_clinic_detail_title"))).getText().toString());
        ViewGroup tags = (ViewGroup) pediatrics.findViewById(id("clinic_detail_wrap_layout"));
        // Each tag view carries its text as its view tag, and that text is what gets passed on
        // under "z7".
        assertEquals("小儿腹泻", tags.getChildAt(1).getTag());
        tags.getChildAt(1).performClick();

        Intent toProblems = started(cards);
        assertEquals(ClinicProblemsActivity.class.getName(), toProblems.getComponent().getClassName());
        // The card's clinic id goes along with the tag.
        assertEquals(2, toProblems.getIntExtra("f2", 0));
        assertEquals("小儿腹泻", toProblems.getStringExtra("z7"));
    }

    /**
     * Ids are looked up by name at run time, in the app's own package.
     */
    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }
}
