package me.garsavio.Common.Fragment.Knowledge;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Message;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.Knowledge.AvatarActivity;
import me.garsavio.Common.Activities.Knowledge.DiseaseListActivity;
import me.garsavio.Common.Activities.Knowledge.DrugsListActivity;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;
import me.garsavio.Common.database.MedicalEntities.DrugItem;
import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.symptomcell.SymptomItemCell;
import me.garsavio.Common.symptomcell.SymptomTagCell;
import me.garsavio.G7Annotation.adapter.SectionAdapter;

/**
 * The A-Z lists group the loaded names by the capital of their first character's pinyin (a Latin
 * letter stands for itself, anything else is "#"), one group per run of equal capitals in the
 * order loaded; the symptom list is sorted by that capital, then by the symptom's own order.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinGroupingTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void diseasesAreGroupedByRunsOfTheirNamesCapital() {
        DiseasesListFragment list = loaded(open(DiseaseListActivity.class), DiseasesListFragment.class);
        DiseasesAdapter adapter = new DiseasesAdapter(list, list.getActivity(), new SymptomItemCell());
        DiseasesHandler handler = new DiseasesHandler(list, app(), adapter);

        // Capitals are 艾 A, 哮 X, E, 2 "#", then 矮 and 阿 both A. Runs are not merged, so the first
        // A stays its own group and the last group holds two items.
        handler.handleMessage(Message.obtain(handler, 3636, diseases("艾滋病", "哮喘", "Ebola出血热", "2型糖尿病", "矮小症", "阿尔茨海默病")));

        assertSame(adapter, list.mListView.getAdapter());
        assertArrayEquals(new String[] {"A", "X", "E", "#", "A"}, adapter.getGroups());
        assertEquals(2, adapter.getGroupItems(4).size());
    }

    @Test
    public void anEmptyDiseaseLoadStillShowsAnEmptyList() {
        DiseasesListFragment list = loaded(open(DiseaseListActivity.class), DiseasesListFragment.class);
        DiseasesAdapter adapter = new DiseasesAdapter(list, list.getActivity(), new SymptomItemCell());
        DiseasesHandler handler = new DiseasesHandler(list, app(), adapter);

        // An empty disease load still installs the new adapter, with no rows.
        handler.handleMessage(Message.obtain(handler, 3636, new ArrayList<DiseaseItem>()));

        assertSame(adapter, list.mListView.getAdapter());
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void drugsAreGroupedTheSameWayButAnEmptyLoadKeepsTheList() {
        DrugsListFragment list = loaded(open(DrugsListActivity.class), DrugsListFragment.class);
        ListAdapter loadedFromDatabase = list.mListView.getAdapter();
        DrugsAdapter adapter = new DrugsAdapter(list, list.getActivity(), new SymptomTagCell());
        DrugsHandler handler = new DrugsHandler(list, app(), adapter);

        // An empty drug load leaves the adapter loaded from the database in place.
        handler.handleMessage(Message.obtain(handler, 3636, new ArrayList<DrugItem>()));
        assertSame(loadedFromDatabase, list.mListView.getAdapter());

        handler.handleMessage(Message.obtain(handler, 3636, drugs("维生素C片", "vitamin E", "乌鸡白凤丸", "板蓝根颗粒")));
        assertSame(adapter, list.mListView.getAdapter());
        // 维 W, "vitamin" V, 乌 W, 板 B: the two W groups stay apart because V lies between them.
        assertArrayEquals(new String[] {"W", "V", "W", "B"}, adapter.getGroups());
    }

    @Test
    public void symptomsAreSortedByCapitalThenByTheirOrder() {
        AvatarActivity avatar = open(AvatarActivity.class);
        click(avatar, "avatar_button_textmode");
        SymptomsFragment symptoms = fragment(avatar, SymptomsFragment.class);
        List<TermItem> items = new ArrayList<>(List.of(term("头痛", 5), term("耳鸣", 9), term("头晕", 2), term("腹痛", 3), term("ache", 7)));

        // Sorts the passed list in place.
        symptoms.showSymptoms(items);

        // Sorted by capital A, E, F, T; within T, 头晕 (order 2) comes before 头痛 (order 5).
        assertEquals(List.of("ache", "耳鸣", "腹痛", "头晕", "头痛"), names(items));
        assertEquals("T", items.get(4).getCapital()); // worked out once and kept on the item
        SectionAdapter<?> shown = (SectionAdapter<?>) symptoms.mSymptomsListView.getAdapter();
        assertEquals("ache", ((TermItem) shown.getItem(0)).getName());
    }

    private static <F extends android.support.v4.app.Fragment> F loaded(android.support.v4.app.FragmentActivity activity, Class<F> type) {
        F f = fragment(activity, type);
        // The list gets its adapter once the database load has reached it, so this marks the
        // fragment as loaded.
        waitUntil(() -> ((android.widget.ListView) view(f.getView(), "data_listview")).getAdapter() != null);
        return f;
    }

    private static ArrayList<DiseaseItem> diseases(String... names) {
        ArrayList<DiseaseItem> out = new ArrayList<>();
        for (String n : names) {
            DiseaseItem d = new DiseaseItem();
            d.setName(n);
            out.add(d);
        }
        return out;
    }

    private static ArrayList<DrugItem> drugs(String... names) {
        ArrayList<DrugItem> out = new ArrayList<>();
        for (String n : names) {
            DrugItem d = new DrugItem();
            d.name = n;
            out.add(d);
        }
        return out;
    }

    private static TermItem term(String name, int order) {
        // The order is the last argument; the other fields are zero or empty.
        return new TermItem(0, 0, name, "", order);
    }

    private static List<String> names(List<TermItem> items) {
        List<String> out = new ArrayList<>();
        for (TermItem t : items) out.add(t.getName());
        return out;
    }
}
