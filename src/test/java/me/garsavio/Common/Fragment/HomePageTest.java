package me.garsavio.Common.Fragment;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Activities.AskDoctor.StartAskActivity;
import me.garsavio.Common.Activities.Search.SearchHistoryActivity;
import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.model.AppConfig;
import me.garsavio.Common.Fragment.Knowledge.KnowledgeHomeFragment;
import me.garsavio.Common.Modules.AskDoctor.Experts.ListPage.ExpertsListActivity;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;
import me.garsavio.GarsavioDoctor.R;
import server.ApiServer;

/** Job: the home tab of the main tab screen: the clinics the server configures, asking and searching. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private MainActivity2 main;
    private HomePageFragment home;

    @Before
    public void setUp() {
        reset();
        // the daily config the app fetches at launch carries the clinic list
        AppConfigManager.getInstance().getRemoteData(app(), null);
        waitUntil(() -> AppConfigManager.getInstance().getLocalData().getClinicList() != null
                && !AppConfigManager.getInstance().getLocalData().getClinicList().isEmpty());
        main = open(MainActivity2.class, "f0", 0);
        home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("h");
    }

    private View homeView(int id) {
        return home.getView().findViewById(id);
    }

    /** The cell of the clinic grid at this position: rows hold three cells between separators. */
    private View clinicCell(int index) {
        ViewGroup grid = (ViewGroup) homeView(R.id.clinics_container);
        // each row is followed by a one-pixel divider
        ViewGroup row = (ViewGroup) grid.getChildAt(index / 3 * 2);
        return row.getChildAt(index % 3 * 2);
    }

    @Test
    public void homeTabShowsTheServersClinicsAndEachOpensItsExperts() {
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("h", tabs.getCurrentTabTag());
        int clinics = store().table("clinics").size();
        assertEquals((clinics + 2) / 3 * 2, ((ViewGroup) homeView(R.id.clinics_container)).getChildCount());
        assertEquals("妇科", ((TextView) clinicCell(0).findViewById(R.id.index_clinic_name)).getText().toString());
        assertEquals("内科", ((TextView) clinicCell(2).findViewById(R.id.index_clinic_name)).getText().toString());

        clinicCell(2).performClick();
        Intent experts = started(main);
        assertEquals(ExpertsListActivity.class.getName(), experts.getComponent().getClassName());
        assertEquals(3, experts.getIntExtra("f2", 0));
    }

    @Test
    public void theDayAfterAFifthFailedConfigFetchTheConfigIsFetchedAgain() {
        // four fetches failed on earlier days, and today the server is down as well
        AppConfigManager config = AppConfigManager.getInstance();
        AppConfig data = config.getLocalData();
        data.setRefreshedDate(TimeUtils.getTodayInt() - 1);
        for (int i = 0; i < 4; i++) data.addRefreshTimes();
        config.setLocalData(data);
        ApiServer.startShared().stop();
        try {
            config.getRemoteData(app(), null);
            waitUntil(() -> config.getLocalData().getRefreshTimes() != 4);
        } finally {
            ApiServer.startShared();
        }

        // the next day the server is back
        data = config.getLocalData();
        data.setRefreshedDate(TimeUtils.getTodayInt() - 1);
        config.setLocalData(data);
        config.getRemoteData(app(), null);
        waitUntil(() -> config.getLocalData().getRefreshedDate() == TimeUtils.getTodayInt());
    }

    @Test
    public void askAndSearchButtonsOpenTheirScreens() {
        homeView(R.id.home_layout_text_ask).performClick();
        Intent text = started(main);
        assertEquals(ExpertsListActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(1, text.getIntExtra("z4", 0));

        homeView(R.id.home_layout_phone_ask).performClick();
        assertEquals(2, started(main).getIntExtra("z4", 0));

        homeView(R.id.home_button_ask).performClick();
        assertTrue(started(main).getComponent().getClassName().endsWith(StartAskActivity.class.getSimpleName()));

        homeView(R.id.home_linearlayout_input).performClick();
        assertTrue(started(main).getComponent().getClassName().endsWith(SearchHistoryActivity.class.getSimpleName()));
    }

    @Test
    public void knowledgeTabHoldsTheKnowledgeHome() {
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("k") instanceof KnowledgeHomeFragment);
    }
}
