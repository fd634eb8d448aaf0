package me.garsavio.Common.Modules.Clinics.Doctors;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Modules.Clinics.DoctorsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorAskProblemListFragment;
import me.garsavio.Common.favor.DoctorFavorManager;
import me.garsavio.Common.model.ProblemReview;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorDetailActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorRemarksActivity;
import me.garsavio.GarsavioDoctor.R;

/** Job: a doctor's home, his profile, his reviews and keeping him as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class DoctorHomeTest {
    @Before
    public void setUp() {
        freshStart();
    }

    private static ClinicDoctorHomeFragment openHome(String doctorId) {
        ClinicDoctorHomeActivity home = open(ClinicDoctorHomeActivity.class, "f4", doctorId);
        ClinicDoctorHomeFragment page = fragment(home, ClinicDoctorHomeFragment.class);
        waitUntil(() -> page.mDoctorDetail != null);
        return page;
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static boolean serverFavours(String username, String doctorId) {
        return store().where("doctor_favors", "username", username).stream().anyMatch(f -> f.str("doctor_id").equals(doctorId));
    }

    @Test
    public void homeShowsTheDoctorAndLeadsToHisProfileAndHisReviews() {
        ClinicDoctorHomeFragment page = openHome("doc1");
        Activity home = page.getActivity();
        assertEquals("王建国", text(home, "doctor_home_textview_name"));
        assertEquals("主任医师", text(home, "doctor_home_textview_title"));
        assertEquals("￥20", text(home, "doctor_home_textview_text_price"));
        assertEquals("￥60", text(home, "doctor_home_textview_phone_price"));
        assertEquals("5.0", text(home, "doctor_home_textview_recommend_rate")); // his one rating: five stars

        click(home, "doctor_home_textview_detail");
        Intent toProfile = started(home);
        assertEquals(ClinicDoctorDetailActivity.class.getName(), toProfile.getComponent().getClassName());
        ClinicDoctorDetailActivity profile = start(toProfile);
        waitUntil(() -> view(profile, "doctordetail_layout_body").getVisibility() == View.VISIBLE);
        assertEquals("主任医师/内科", text(profile, "doctor_detail_textview_title"));
        assertEquals("市第一人民医院", text(profile, "doctor_detail_textview_hospital"));
        assertEquals("周一\t上午\t专家门诊\n周三\t下午\t普通门诊\n周五\t上午\t专家门诊", text(profile, "doctordetail_textview_working_hours"));

        click(home, "doctor_home_linearlayout_rate");
        Intent toReviews = started(home);
        assertEquals(ClinicDoctorRemarksActivity.class.getName(), toReviews.getComponent().getClassName());
        ClinicDoctorRemarksActivity reviews = start(toReviews);
        ClinicDoctorAskProblemListFragment list = fragment(reviews, ClinicDoctorAskProblemListFragment.class);
        loaded(list);
        assertEquals(1, list.mDataArray.size());
        ProblemReview review = (ProblemReview) list.mDataArray.get(0);
        assertEquals("102", review.getProblemId());
        assertEquals(5.0, review.getStar(), 0.001);
    }

    @Test
    public void aLoggedInFavouriteIsKeptByTheServerAndCanBeRemovedAgain() {
        logIn();
        ClinicDoctorHomeFragment page = openHome("doc4");

        page.mFavorButton.performClick();
        waitUntil(() -> serverFavours(USER, "doc4"));
        assertTrue(page.mFavorButton.isChecked());

        page.mFavorButton.performClick();
        waitUntil(() -> !serverFavours(USER, "doc4"));
        assertFalse(page.mFavorButton.isChecked());
    }

    @Test
    public void loggedOutTheFavouriteStaysOnTheDeviceOnly() {
        ClinicDoctorHomeFragment page = openHome("doc4");
        page.mFavorButton.performClick();
        idle();

        assertTrue(page.mFavorButton.isChecked());
        assertTrue(DoctorFavorManager.getInstance(app()).isFavored("doc4"));
        assertTrue(store().table("doctor_favors").isEmpty());
    }

    @Test
    public void anUnknownDoctorShowsTheLoadError() {
        ClinicDoctorHomeActivity home = open(ClinicDoctorHomeActivity.class, "f4", "nobody");
        waitUntil(() -> text(home, "loading_tip").equals(home.getString(R.string.listview_load_data_failed_and_retry)));
    }
}
