package me.garsavio.Common.Fragment.Nearby;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Modules.Clinics.DoctorsTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.medical.nearby.Hospital;
import me.garsavio.Common.medical.nearby.ItemWithDistance;
import me.garsavio.Common.request.NearbyDoctorSearchRequest.NearbyDoctor;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorDetailActivity;
import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicDoctorHomeActivity;
import me.garsavio.GarsavioDoctor.Activities.Nearby.NearbyDoctorsActivity;
import me.garsavio.GarsavioDoctor.Activities.Nearby.NearbyHospitalActivity;
import me.garsavio.GarsavioDoctor.Activities.Nearby.NearbyPharmacyActivity;

/**
 * Job: nearby hospitals, pharmacies and doctors around the position the location stand-in reports
 * (the string amap_location, 39.9087,116.3975), nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    @Before
    public void setUp() {
        freshStart();
    }

    @After
    public void noLocationSetting() {
        // Only the waiting test sets this property. Clearing it after every test lets the next
        // test in the same JVM read the default position again.
        System.clearProperty("amap.location");
    }

    /** The rows the list shows. */
    private static <T> List<T> rows(NearbyDataListFragment<?> list, Class<T> type) {
        List<T> out = new ArrayList<>();
        // getItem is looked up twice per row. Items of other types are left out, so only rows of
        // the asked class are returned.
        for (int i = 0; i < list.mAdapter.getCount(); i++) {
            if (type.isInstance(list.mAdapter.getItem(i))) out.add(type.cast(list.mAdapter.getItem(i)));
        }
        return out;
    }

    @Test
    public void hospitalsWithinReachComeNearestFirstAndOpenInAMap() {
        NearbyHospitalActivity screen = open(NearbyHospitalActivity.class);
        NearbyHospitalFragment list = fragment(screen, NearbyHospitalFragment.class);
        loaded(list);

        List<String> names = new ArrayList<>();
        // Distances are not negative, so 0 is a safe start. The check uses >=, so two places at
        // the same distance are allowed.
        double last = 0;
        for (Hospital h : rows(list, Hospital.class)) {
            names.add(h.getName());
            assertTrue(h.getDistance() >= last);
            last = h.getDistance();
        }
        assertEquals(List.of("和平社区卫生服务中心", "市第一人民医院", "市儿童医院", "市中医医院", "市口腔医院", "市妇幼保健院", "东郊医院"), names);

        clickRow(list.getListView(), 1);
        Intent map = started(screen);
        // The map is opened through a geo URI. Its prefix holds the tapped hospital's coordinates
        // with six decimals.
        assertEquals("geo", map.getData().getScheme());
        assertTrue(map.getDataString().startsWith("geo:39.915000,116.403000"));
    }

    @Test
    public void pharmaciesFromTheMapSearchAreSortedByTheDistanceTheAppWorksOut() {
        NearbyPharmacyActivity screen = open(NearbyPharmacyActivity.class);
        NearbyPharmacyFragment list = fragment(screen, NearbyPharmacyFragment.class);
        loaded(list);

        List<String> names = new ArrayList<>();
        List<ItemWithDistance> pharmacies = rows(list, ItemWithDistance.class);
        for (ItemWithDistance p : pharmacies) names.add(p.getName());
        assertEquals(List.of("康宁药房", "百姓大药房", "同仁药店", "仁和大药房", "健民药店"), names);
        ItemWithDistance nearest = pharmacies.get(0);
        // The delta of 0.0001 allows for rounding in the conversion back to GPS coordinates.
        assertEquals(39.905, nearest.getPoint().getLatitude(), 0.0001); // back from map metres through /api/s2gps
        // The app computes this distance itself rather than taking it from the search. The 0.01
        // delta allows for rounding.
        assertEquals(0.41, nearest.getDistance(), 0.01);
    }

    @Test
    public void doctorsForAKeywordComeNearestFirstAndOpenTheirPages() {
        NearbyDoctorsActivity screen = open(NearbyDoctorsActivity.class, "z7", "内科");
        NearbyDoctorsFragment list = fragment(screen, NearbyDoctorsFragment.class);
        loaded(list);
        List<NearbyDoctor> doctors = rows(list, NearbyDoctor.class);
        assertEquals(2, doctors.size());
        NearbyDoctor near = doctors.get(0), far = doctors.get(1);
        assertEquals("王建国", near.getDoctorName());
        // Doctor distances arrive as display strings, so they are compared as text, not as
        // numbers.
        assertEquals("843米", near.getDistance());
        assertEquals("11.4公里", far.getDistance());

        clickRow(list.getListView(), 0);
        assertEquals(ClinicDoctorHomeActivity.class.getName(), started(screen).getComponent().getClassName());
        clickRow(list.getListView(), 1); // not a doctor of this service: his profile only
        Intent profile = started(screen);
        assertEquals(ClinicDoctorDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the tapped doctor's id under "f4".
        assertEquals("ext1", profile.getStringExtra("f4"));
    }

    @Test
    public void withoutALocationFixTheListKeepsWaiting() throws InterruptedException {
        System.setProperty("amap.location", "unknown");
        NearbyHospitalActivity screen = open(NearbyHospitalActivity.class);
        NearbyHospitalFragment list = fragment(screen, NearbyHospitalFragment.class);
        for (int i = 0; i < 25; i++) { // half a second: a reply would have come by now
            idle();
            Thread.sleep(20);
        }
        // Without a fix, the list neither fails nor shows empty. It stays loading with no rows.
        assertEquals(ListState.STATE_LOADING, list.getStatus());
        assertTrue(rows(list, Hospital.class).isEmpty());
    }
}
