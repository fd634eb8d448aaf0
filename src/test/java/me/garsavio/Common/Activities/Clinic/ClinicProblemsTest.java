package me.garsavio.Common.Activities.Clinic;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Modules.Clinics.DoctorsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Fragment.Clinic.ClinicDoctorsFragment;
import me.garsavio.Common.Modules.Clinics.ClinicProblemsFragment;
import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.Common.model.DoctorInfo;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicProblemsActivity;

/** Job: a clinic's questions by keyword tag, asking the clinic, and the clinic's doctors. */
@RunWith(RobolectricTestRunner.class)
public class ClinicProblemsTest {
    @Before
    public void setUp() {
        freshStart();
    }

    private static ClinicProblemsFragment openProblems(String tag) {
        ClinicProblemsActivity screen = open(ClinicProblemsActivity.class, "f2", 3, "f3", "内科", "z7", tag);
        ClinicProblemsFragment list = fragment(screen, ClinicProblemsFragment.class);
        loaded(list);
        return list;
    }

    @Test
    public void aTagShowsTheClinicsAnsweredQuestionsWithItsKeywordsAndAskCarriesTheClinic() {
        ClinicProblemsFragment list = openProblems("胃痛");
        assertEquals(1, list.mDataArray.size());
        DoctorAnswer answer = (DoctorAnswer) list.mDataArray.get(0);
        assertEquals("103", answer.getProblemId());
        assertEquals("王建国", answer.getDoctorName());

        Activity screen = list.getActivity();
        assertEquals("咨询内科专家", ((TextView) view(screen, "clinic_problems_textview_ask")).getText().toString());
        click(screen, "clinic_problems_button_ask");
        Intent ask = started(screen);
        assertTrue(ask.getComponent().getClassName().endsWith(".StartAskActivity"));
        assertEquals(3, ask.getIntExtra("f2", 0));
        assertEquals("内科", ask.getStringExtra("f3"));
    }

    @Test
    public void clinicDoctorsAreListedAndOpenTheDoctorsHome() {
        Activity screen = open("garsavio://clinic/doctors/", "f2", 3, "f3", "内科");
        ClinicDoctorsFragment list = fragment((android.support.v4.app.FragmentActivity) screen, ClinicDoctorsFragment.class);
        loaded(list);
        assertEquals(1, list.mDataArray.size());
        assertEquals("doc1", ((DoctorInfo) list.mDataArray.get(0)).getDoctorId());

        clickRow(list.getListView(), 0);
        Intent home = started(screen);
        assertEquals(ClinicDoctorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("doc1", home.getStringExtra("f4"));
    }

    @Test
    public void clinicDoctorsAreListedOnADeviceWhoseLocaleWritesNumbersInArabicDigits() {
        Locale old = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            Activity screen = open("garsavio://clinic/doctors/", "f2", 3, "f3", "内科");
            ClinicDoctorsFragment list = fragment((android.support.v4.app.FragmentActivity) screen, ClinicDoctorsFragment.class);
            loaded(list);
            assertEquals(1, list.mDataArray.size());
            assertEquals("doc1", ((DoctorInfo) list.mDataArray.get(0)).getDoctorId());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void questionsComeTwentyAPageNewestFirstAndLoadingMoreStopsAtTheLastPage() {
        for (int i = 0; i < 23; i++) {
            problem(USER, "第" + i + "次胃痛，吃完饭胃里不舒服", "少食多餐，忌辛辣。").put("created_time_ms", 1718000000000L + i);
        }
        ClinicProblemsFragment list = openProblems("胃痛");
        assertEquals(20, list.mDataArray.size());
        assertEquals("第22次胃痛，吃完饭胃里不舒服", ((DoctorAnswer) list.mDataArray.get(0)).getProblem());
        assertEquals(1, list.getListView().getFooterViewsCount()); // a full page: more can be loaded

        list.onLoadMore();
        waitUntil(() -> list.mDataArray.size() == 24);
        assertEquals("103", ((DoctorAnswer) list.mDataArray.get(23)).getProblemId());
        assertEquals(0, list.getListView().getFooterViewsCount());
    }
}
