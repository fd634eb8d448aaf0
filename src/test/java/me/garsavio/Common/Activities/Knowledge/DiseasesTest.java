package me.garsavio.Common.Activities.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Fragment.DiseaseDetail.DiseaseDetailFragment;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;
import me.garsavio.Common.favor.DiseaseFavorManager;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.ZXElder.activities.ZXElderMainActivity;

/** Job: browse the diseases A-Z (local database) and open a disease's detail from the server. */
@RunWith(RobolectricTestRunner.class)
public class DiseasesTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void diseasesTileListsThemByLetterAndLeadsToTheDiseasesDetail() {
        ZXElderMainActivity main = open(ZXElderMainActivity.class);
        click(main, "home_btn_diseases");
        DiseaseListActivity list = start(started(main));
        ListView listView = (ListView) view(list, "data_listview");
        waitUntil(() -> listView.getAdapter() != null);

        SectionAdapter<?> adapter = (SectionAdapter<?>) listView.getAdapter();
        // Only letters that have at least one disease get a group, in alphabetical order.
        assertArrayEquals(new String[] {"B", "C", "D", "F", "G", "J", "L", "M", "P", "Q", "R", "S", "T", "W", "Y", "Z"},
                adapter.getGroups());
        // Positions count the section headers, so the row is found by scanning items. It is used
        // both as position and as id.
        int row = row(adapter, "高血压");
        listView.performItemClick(null, row, row);

        Intent toResult = started(list);
        assertEquals(Level2SearchResultActivity.class.getName(), toResult.getComponent().getClassName());
        // The list hands the search kind as z4 and the disease name as z7.
        assertEquals("self_disease", toResult.getStringExtra("z4"));
        assertEquals("高血压", toResult.getStringExtra("z7"));
        Level2SearchResultActivity result = start(toResult);
        LinearLayout sections = (LinearLayout) view(result, "searchresult_layout_container");
        waitUntil(() -> sections.getChildCount() > 0);
        assertEquals(result.getString(R.string.searchresult_title_diseases), result.getTitle().toString());
        view(sections.getChildAt(0), "searchresult_layout_desc_more").performClick();

        DiseaseDetailActivity40 detail = start(started(result));
        DiseaseDetailFragment page = fragment(detail, DiseaseDetailFragment.class);
        LinearLayout content = (LinearLayout) view(page.getView(), "disease_detail_page_linearlayout_content");
        waitUntil(() -> content.getChildCount() > 0);
        List<String> shown = texts(content);
        assertEquals("高血压(血压高)", shown.get(0));
        assertTrue(shown.contains("心血管内科"));
        assertTrue(shown.contains("以体循环动脉血压持续升高为特征的慢性病。"));
        assertTrue(shown.contains("症状"));
        // Sections start folded, so a section's body text is absent until it is expanded.
        assertFalse("sections start folded", shown.contains("头痛，头晕，心慌，耳鸣。"));
    }

    @Test
    public void aFavouriteDiseaseGoesToTheServerOnlyForALoggedInUser() {
        // Logged out: the button toggles, but nothing reaches the server and a second tap removes
        // the local favourite.
        DiseaseDetailActivity40 detail = open(DiseaseDetailActivity40.class, "z0", "15", "z1", "糖尿病");
        detail.mFavorButton.performClick();
        idle();
        assertTrue(detail.mFavorButton.isChecked());
        assertTrue(store().table("disease_favors").isEmpty());
        detail.mFavorButton.performClick();
        idle();
        assertFalse(DiseaseFavorManager.getInstance(app()).isFavored("15"));

        logIn();
        // A fresh screen after login, so the button state is read anew.
        DiseaseDetailActivity40 again = open(DiseaseDetailActivity40.class, "z0", "15", "z1", "糖尿病");
        CheckedTextView favor = again.mFavorButton;
        favor.performClick();
        waitUntil(() -> !store().table("disease_favors").isEmpty());
        assertEquals("15", store().table("disease_favors").get(0).str("disease_id"));
        // The server row records who favoured it.
        assertEquals(USER, store().table("disease_favors").get(0).str("username"));
        waitUntil(favor::isChecked);

        favor.performClick();
        // the server stores the change before its reply reaches the screen
        waitUntil(() -> store().table("disease_favors").isEmpty() && !favor.isChecked());
        // Unfavouring leaves the button visible.
        assertEquals(View.VISIBLE, favor.getVisibility());
    }

    /**
     * Position of the named disease, headers included. Throws an AssertionError naming the missing
     * row instead of returning -1.
     */
    static int row(SectionAdapter<?> adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DiseaseItem && ((DiseaseItem) item).getName().equals(name)) return i;
        }
        throw new AssertionError("no row " + name);
    }
}
