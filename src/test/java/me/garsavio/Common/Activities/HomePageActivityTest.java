package me.garsavio.Common.Activities;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.cache.LaunchRequestManager;
import me.garsavio.GarsavioDoctor.R;

/** Job: the older clinic home page (garsavio://clinic/home/): launch images, clinics, search and asking. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private HomePageActivity home;

    @Before
    public void setUp() {
        reset();
        // what the app fetches at launch: the index images and the daily config with the clinics
        LaunchRequestManager.getInstance(app()).startLaunchRequest();
        AppConfigManager.getInstance().getRemoteData(app(), null);
        // The page is opened only after exactly 2 index images and a non-empty clinic list
        // arrived, since the checks below read what it builds from them.
        waitUntil(() -> LaunchRequestManager.getInstance(app()).getIndexImageUrls().size() == 2
                && AppConfigManager.getInstance().getLocalData().getClinicList() != null
                && !AppConfigManager.getInstance().getLocalData().getClinicList().isEmpty());
        home = open("garsavio://clinic/home/");
    }

    @Test
    public void launchImagesRotateInThePagerAndOpenTheirNews() {
        assertEquals(View.VISIBLE, view(home, "index_pager_area").getVisibility());
        // With images present the pager replaces the logo, and there is one dot per image.
        assertEquals(View.GONE, view(home, "index_logo_field").getVisibility());
        ViewPager pager = (ViewPager) view(home, "index_pager");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) view(home, "dots")).getChildCount());

        pager.getChildAt(0).performClick();
        Intent news = started(home);
        assertTrue(news.getComponent().getClassName().endsWith(".MediaCenterNewsDetailActivity"));
        // The first launch image opens news 1.
        assertEquals(1, news.getIntExtra("z0", 0));
    }

    @Test
    public void clinicCellOpensTheClinicsProblemsAndTheBarsOpenSearchAndAsking() {
        assertEquals("健康助手", ((TextView) view(home, "navigation_title")).getText().toString());
        // clinic_container holds rows of cells. The first cell is the first clinic, sent as f2 1.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) view(home, "clinic_container")).getChildAt(0);
        View cell = firstRow.getChildAt(0);
        assertEquals("妇科", ((TextView) cell.findViewById(R.id.index_clinic_name)).getText().toString());
        cell.performClick();
        Intent problems = started(home);
        assertTrue(problems.getComponent().getClassName().endsWith(".ClinicProblemsActivity"));
        assertEquals(1, problems.getIntExtra("f2", 0));
        assertEquals("妇科", problems.getStringExtra("f3"));

        click(home, "search_btn");
        assertTrue(started(home).getComponent().getClassName().endsWith(".SearchHistoryActivity"));
        click(home, "index_input_layout");
        // The input bar opens MineProblemDetailActivity rather than a new question screen.
        assertTrue(started(home).getComponent().getClassName().endsWith(".MineProblemDetailActivity"));
    }
}
