package me.garsavio.Common.Activities.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Activities.About.SuggestionActivity;
import me.garsavio.Common.Activities.Search.SearchHistoryActivity;
import me.garsavio.Common.Fragment.Knowledge.KnowledgeHomeFragment;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;
import me.garsavio.Common.model.SearchHistoryManager;
import me.garsavio.GarsavioDoctor.R;

/** Job: search health information from the search box, down to what the result names. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void aDiseaseNameFindsItsDescriptionTreatmentsAndPagesAndOpensItsDetail() {
        // the home tab's search button route
        SearchHistoryActivity history = open("garsavio://search/history/");
        ((EditText) view(history, "searchhistory_et_search_key")).setText("高血压");
        click(history, "searchhistory_btn_search");

        // Robolectric only records started intents, so the result screen is built from that intent
        // by hand.
        Intent toResult = started(history);
        assertEquals(SearchResultActivity40.class.getName(), toResult.getComponent().getClassName());
        assertEquals("高血压", toResult.getStringExtra("z7"));
        // The sent word is placed first in the history.
        assertEquals("高血压", SearchHistoryManager.sharedInstance().getSearchHistoryList().get(0));

        SearchResultActivity40 result = start(toResult);
        LinearLayout sections = (LinearLayout) view(result, "searchresult_layout_container");
        // The sections come from a load, so the test waits for the first one before reading.
        waitUntil(() -> sections.getChildCount() > 0);
        List<String> shown = texts(sections);
        // The first text under the container is the first section's heading, the disease name.
        assertEquals("高血压", shown.get(0));
        assertTrue(shown.contains("硝苯地平缓释片"));
        assertTrue(shown.contains("高血压患者的日常饮食"));
        assertEquals(View.VISIBLE, result.mResultView.getVisibility());

        // Looked up inside the first section, so the click hits that section's link.
        view(sections.getChildAt(0), "searchresult_layout_desc_more").performClick();
        Intent toDetail = started(result);
        assertEquals(DiseaseDetailActivity40.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("6", toDetail.getStringExtra("z0"));
        assertEquals("高血压", toDetail.getStringExtra("z1"));
    }

    @Test
    public void theKnowledgeTabsSearchBoxOpensTheSearch() {
        MainActivity2 main = open(MainActivity2.class, "f0", 1);
        // fragment() also searches child managers, so the tab is found wherever it is nested.
        KnowledgeHomeFragment knowledge = fragment(main, KnowledgeHomeFragment.class);
        view(knowledge.getView(), "knowledge_home_linearlayout_input").performClick();

        assertEquals(SearchHistoryActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void symptomsPredictDiseasesAndOneOpensItsOwnResult() {
        SearchResultActivity40 result = open(SearchResultActivity40.class, "z7", "头痛恶心", "z9", true);
        LinearLayout sections = (LinearLayout) view(result, "searchresult_layout_container");
        waitUntil(() -> sections.getChildCount() > 0);
        assertEquals("偏头痛", text(sections, "cell_search_possible_disease_textview_1st"));

        view(sections, "cell_search_possible_disease_layout_large").performClick();
        Intent toLevel2 = started(result);
        assertEquals(Level2SearchResultActivity.class.getName(), toLevel2.getComponent().getClassName());
        assertEquals("disease", toLevel2.getStringExtra("z4"));
        assertEquals("13", toLevel2.getStringExtra("z0"));

        Level2SearchResultActivity level2 = start(toLevel2);
        LinearLayout level2Sections = (LinearLayout) view(level2, "searchresult_layout_container");
        waitUntil(() -> level2Sections.getChildCount() > 0);
        assertEquals(level2.getString(R.string.searchresult_possibility_mentioned), level2.getTitle().toString());
        assertEquals("偏头痛", text(level2, "searchresult_textview_question"));
        assertEquals("偏头痛", texts(level2Sections).get(0));
    }

    @Test
    public void aWordNothingMatchesShowsNoResultAndOffersTheSuggestionScreen() {
        SearchResultActivity40 result = open(SearchResultActivity40.class, "z7", "xyzzy", "z9", true);
        // The bottom part becomes visible once the empty result is shown; that marks the search as
        // finished.
        waitUntil(() -> view(result, "searchresult_scrollview_bottom").getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, result.mResultView.getVisibility());
        assertEquals(result.getString(R.string.searchresult_empty_content), text(result, "loading_tip"));
        click(result, "searchresult_textview_survey");

        // The suggestion screen is started for a result, so it is read from the for-result record
        // and not from started().
        ShadowActivity.IntentForResult toSuggestion = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(SuggestionActivity.class.getName(), toSuggestion.intent.getComponent().getClassName());
        assertEquals(49, toSuggestion.requestCode);
    }

    @Test
    public void anEmptyWordIsRefused() {
        SearchHistoryActivity history = open("garsavio://search/history/");
        click(history, "searchhistory_btn_search");

        // With no word typed, no screen starts, a toast is shown, and the history stays empty, so
        // an empty word is never recorded.
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(history.getString(R.string.search_history_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(SearchHistoryManager.sharedInstance().getSearchHistoryList().isEmpty());
    }
}
