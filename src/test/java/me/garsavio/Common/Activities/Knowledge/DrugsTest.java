package me.garsavio.Common.Activities.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.Nearby.NearbyPharmacyActivity;
import me.garsavio.Common.database.MedicalEntities.DrugItem;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.ZXElder.activities.ZXElderMainActivity;

/** Job: browse the drugs A-Z (local database), open a drug's detail, then the pharmacies nearby. */
@RunWith(RobolectricTestRunner.class)
public class DrugsTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void drugsTileListsThemByLetterAndLeadsToTheDrugsDetailAndNearbyPharmacies() {
        ZXElderMainActivity main = open(ZXElderMainActivity.class);
        click(main, "home_btn_drugs");
        DrugsListActivity list = start(started(main));
        ListView listView = (ListView) view(list, "data_listview");
        waitUntil(() -> listView.getAdapter() != null);

        SectionAdapter<?> adapter = (SectionAdapter<?>) listView.getAdapter();
        assertArrayEquals(new String[] {"A", "B", "E", "F", "G", "H", "L", "M", "S", "W", "X", "Y"}, adapter.getGroups());
        int row = row(adapter, "阿莫西林胶囊");
        listView.performItemClick(null, row, row);

        Intent toResult = started(list);
        assertEquals("self_drug", toResult.getStringExtra("z4"));
        assertEquals(5, toResult.getIntExtra("k1", 0));
        Level2SearchResultActivity result = start(toResult);
        LinearLayout sections = (LinearLayout) view(result, "searchresult_layout_container");
        waitUntil(() -> sections.getChildCount() > 0);
        assertEquals(result.getString(R.string.searchresult_title_drugs), result.getTitle().toString());
        String nearby = result.getString(R.string.searchresult_nearby_pharmacy);
        assertTrue(texts(sections).stream().anyMatch(t -> t.trim().equals(nearby))); // the button's icon goes before its text
        view(sections.getChildAt(0), "searchresult_layout_desc_more").performClick();

        Intent toDetail = started(result);
        assertEquals(DrugDetailActivity40.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("2", toDetail.getStringExtra("z0"));
        DrugDetailActivity40 detail = start(toDetail);
        LinearLayout content = (LinearLayout) view(detail, "drug_detail_linearlayout_content");
        waitUntil(() -> content.getChildCount() > 0);
        assertEquals("阿莫西林胶囊", text(detail, "drug_detail_textview_name"));
        assertEquals("12.50元/盒", text(detail, "drug_detail_textview_price"));
        List<String> shown = texts(content);
        assertEquals("功效主治", shown.get(0));
        assertEquals("用于敏感菌引起的呼吸道、中耳等感染。", shown.get(1));
        assertTrue(shown.contains("青霉素过敏者禁用。"));

        click(detail, "drug_detail_textview_nearby_store");
        assertTrue(NearbyPharmacyActivity.class.isAssignableFrom(screen(started(detail))));
    }

    @Test
    public void aDrugTheServerDoesNotKnowShowsTheRetryStateWhichAsksAgain() {
        DrugDetailActivity40 detail = open(DrugDetailActivity40.class, "z0", "999", "z1", "不存在的药");
        View retry = view(detail, "empty_view");
        waitUntil(() -> text(detail, "loading_tip").length() > 0);

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, view(detail, "loading_progress").getVisibility());
        assertEquals(detail.getString(R.string.listview_load_data_failed_and_retry), text(detail, "loading_tip"));
        assertEquals(0, ((LinearLayout) view(detail, "drug_detail_linearlayout_content")).getChildCount());

        retry.performClick();
        assertEquals(View.VISIBLE, view(detail, "loading_progress").getVisibility());
        waitUntil(() -> text(detail, "loading_tip").length() > 0);
    }

    static int row(SectionAdapter<?> adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DrugItem && ((DrugItem) item).name.equals(name)) return i;
        }
        throw new AssertionError("no row " + name);
    }
}
