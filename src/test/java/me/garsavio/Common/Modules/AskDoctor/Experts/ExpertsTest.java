package me.garsavio.Common.Modules.AskDoctor.Experts;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Modules.Clinics.DoctorsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.Modules.AskDoctor.Experts.ListPage.ExpertsListActivity;
import me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage.ExpertsSearchActivity;
import me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage.SearchDialogFragment;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;

/** Job: find an expert doctor (the experts list by consultation and clinic, and its search). */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void aClinicsExpertsAreListedAndOneOpensTheDoctorsHome() {
        ExpertsListActivity experts = open(ExpertsListActivity.class, "z4", ExpertsListFragment.BY_CLINIC, "f2", 15);
        ExpertsListFragment list = fragment(experts, ExpertsListFragment.class);
        loaded(list);
        assertEquals(1, list.mDataArray.size());
        DoctorDetail doctor = (DoctorDetail) list.mDataArray.get(0);
        assertEquals("郑丽", doctor.mDoctorName);
        assertEquals("眼科", doctor.mClinicName);

        clickRow(list.getListView(), 0);
        Intent home = started(experts);
        assertEquals(ClinicDoctorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("doc9", home.getStringExtra("f4"));
    }

    @Test
    public void phoneExpertsOfferCallsAndTheSearchDialogOpensTheSearchForTheQuery() {
        ExpertsListActivity experts = open(ExpertsListActivity.class, "z4", ExpertsListFragment.BY_PHONE);
        ExpertsListFragment list = fragment(experts, ExpertsListFragment.class);
        loaded(list);
        assertEquals(10, list.mDataArray.size()); // 12 doctors, two of them take no calls
        for (Object o : list.mDataArray) assertTrue(((DoctorDetail) o).mTelephoneService.mPrice >= 0);

        SearchDialogFragment dialog = openSearch(experts);
        EditText query = (EditText) dialog.getView().findViewById(id("experts_search_text_content"));
        query.setText("神经");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();

        Intent search = started(experts);
        assertEquals(ExpertsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("神经", search.getStringExtra("hp12"));
        ExpertsSearchActivity results = start(search);
        ExpertsListFragment found = fragment(results, ExpertsListFragment.class);
        loaded(found);
        assertEquals(1, found.mDataArray.size());
        assertEquals("黄磊", ((DoctorDetail) found.mDataArray.get(0)).mDoctorName);
    }

    @Test
    public void rotatingWhileTheSearchDialogShowsClosesItAndItOpensAgain() {
        ActivityController<ExpertsListActivity> screen = Robolectric.buildActivity(ExpertsListActivity.class,
                ActivityNavigator.buildIntent(app(), ExpertsListActivity.class, "z4", ExpertsListFragment.BY_PHONE)).setup();
        openSearch(screen.get());

        screen.recreate();
        idle();
        assertFalse(screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(SearchDialogFragment.class::isInstance));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(openSearch(screen.get()).getDialog().isShowing());
    }

    /** Taps the search button of the action bar: the search dialog it opens. */
    private static SearchDialogFragment openSearch(ExpertsListActivity experts) {
        experts.getCYSupportActionBar().getView().findViewById(id("action_bar_button_img_navi")).performClick();
        idle();
        return fragment(experts, SearchDialogFragment.class);
    }

    @Test
    public void aQueryWithNoMatchShowsTheEmptyState() {
        ExpertsSearchActivity results = open(ExpertsSearchActivity.class, "hp12", "没有这个医生");
        ExpertsListFragment found = fragment(results, ExpertsListFragment.class);
        loaded(found);
        assertEquals(ListState.STATE_EMPTY, found.getStatus());
        assertTrue(found.mDataArray.isEmpty());
    }

    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }
}
