package me.garsavio.Common.Activities.UserCenter;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.garsavio.Common.Fragment.UserFavors.UserFavorsListFragment;
import me.garsavio.Common.favor.DiseaseFavorManager;
import me.garsavio.Common.favor.DoctorFavorManager;
import me.garsavio.Common.favor.FavorList;
import me.garsavio.Common.favor.NewsFavorManager;
import me.garsavio.Common.favor.PediaFavorManager;
import me.garsavio.Common.favor.ProblemFavorManager;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.OperationManager;
import server.Json;

/** Job: favourites (UserFavorsActivity40 tabs over the Fragment/UserFavors lists and the Common.favor managers). */
@RunWith(RobolectricTestRunner.class)
public class UserFavorsTest {
    /**
     * Order must match the pager's positions: tab() clicks TABS[index] and then asserts the pager
     * shows that same index.
     */
    private static final String[] TABS = {"userfavors_textview_news", "userfavors_textview_qa", "userfavors_textview_disease",
            "userfavors_textview_doctor", "userfavors_textview_pedia"};

    @Before
    public void setUp() {
        reset();
        // Every test starts from empty local lists in all five managers, so isFavored and
        // getLocalData reflect only what the test itself favours.
        for (FavorList list : managers()) list.setLocalData(new ArrayList<>());
    }

    private static List<FavorList> managers() {
        return List.of(NewsFavorManager.getInstance(app()), ProblemFavorManager.getInstance(app()),
                DiseaseFavorManager.getInstance(app()), DoctorFavorManager.getInstance(app()), PediaFavorManager.getInstance(app()));
    }

    /** Favours an item the way the detail screens do, and waits for the manager's answer. */
    private static void favour(FavorList list, String id) {
        // Null means the manager has not answered yet; waitUntil polls until the callback has set
        // true or false.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        list.toggleFavor(id, (item, success) -> ok.set(success), app());
        waitUntil(() -> ok.get() != null);
        assertTrue("favouring " + id + " failed", ok.get());
    }

    /** Shows a tab and returns its list once it has loaded. */
    private static UserFavorsListFragment<?> tab(UserFavorsActivity40 favors, int index) {
        // Only call this for a tab with at least one favourite, since the wait below ends only
        // when the list is non-empty.
        click(favors, TABS[index]);
        assertEquals(index, favors.mViewPager.getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the page fragment is found without holding the adapter.
        UserFavorsListFragment<?> list = (UserFavorsListFragment<?>) favors.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + favors.mViewPager.getId() + ":" + index);
        waitUntil(() -> list != null && !list.mDataArray.isEmpty());
        return list;
    }

    private static List<String> serverFavours(String kind) {
        // The table is "<kind>_favors" with the id in "<kind>_id", limited to USER's rows;
        // "disease" reads disease_favors.disease_id.
        return store().where(kind + "_favors", "username", USER).stream().map(f -> f.str(kind + "_id")).collect(Collectors.toList());
    }

    @Test
    public void eachTabListsTheFavouritesKeptOnTheServerAndRemovesThem() {
        logIn();
        favour(NewsFavorManager.getInstance(app()), "101");
        favour(ProblemFavorManager.getInstance(app()), "104");
        favour(DiseaseFavorManager.getInstance(app()), "2");
        favour(DoctorFavorManager.getInstance(app()), "doc1");
        favour(PediaFavorManager.getInstance(app()), "1");

        UserFavorsActivity40 favors = open("garsavio://usercenter/favors40/");
        assertEquals("春季养生：早睡早起身体好",
                ((me.garsavio.Common.model.NewsItem) tab(favors, 0).mDataArray.get(0)).getTitle());
        assertTrue(((me.garsavio.Common.model.DoctorAnswer) tab(favors, 1).mDataArray.get(0)).getProblem().startsWith("头疼了两天"));
        assertEquals("王建国", ((me.garsavio.Common.medical.DoctorBrief) tab(favors, 3).mDataArray.get(0)).getDoctorName());
        assertEquals("高血压患者的日常饮食", ((me.garsavio.Common.medical.PediaEntry) tab(favors, 4).mDataArray.get(0)).getPediaTitle());

        UserFavorsListFragment<?> diseases = tab(favors, 2);
        assertEquals("便秘", ((me.garsavio.Common.medical.Disease) diseases.mDataArray.get(0)).getDiseaseName());
        ListView rows = diseases.getListView();
        int row = 0;
        while (!(rows.getItemAtPosition(row - 1) instanceof me.garsavio.Common.medical.Disease)) row++;
        // A long click asks for confirmation; the positive button below is what removes the
        // favourite.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, row, row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal reaches the server asynchronously, so wait on the server table before checking
        // the local list and the manager.
        waitUntil(() -> serverFavours("disease").isEmpty());
        assertTrue(diseases.mDataArray.isEmpty());
        assertFalse(DiseaseFavorManager.getInstance(app()).isFavored("2"));
        // Removing a disease leaves the other kinds' server favourites untouched.
        assertEquals(List.of("doc1"), serverFavours("doctor"));
    }

    @Test
    public void favouritesKeptWhileLoggedOutAreSentWithTheNextOneAndTheServersAreMergedIn() {
        DiseaseFavorManager diseases = DiseaseFavorManager.getInstance(app());
        // Not logged in yet: the favourite is kept only on the phone and nothing reaches the
        // server table.
        favour(diseases, "1");
        assertTrue(diseases.isFavored("1"));
        assertTrue(store().table("disease_favors").isEmpty());

        logIn();
        favour(diseases, "2");
        // The first favour after logging in also sends the one kept while logged out, in the order
        // they were made.
        assertEquals(List.of("1", "2"), serverFavours("disease"));

        // favoured on another phone: fetching the list brings it into this phone's favourites (the
        // favourites screen fetches it the same way; this asks for a page size of its own, as the
        // app keeps a fetched page for 30 seconds)
        store().insert("disease_favors", Json.obj("username", USER, "disease_id", "3"));
        AtomicReference<Integer> fetched = new AtomicReference<>();
        HttpOperation fetch = diseases.fetchRemoteList(0, 50, new HttpOperation.OperationCallback() {
            @Override
            public void operationExecutedFailed(HttpOperation operation, Exception exception) {
                // -1 marks a failed fetch so the wait ends and the size assertion fails instead of
                // timing out.
                fetched.set(-1);
            }

            @Override
            public void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
                fetched.set(((List<?>) result.getData()).size());
            }
        }, app());
        new OperationManager(app()).sendOperation(fetch);
        waitUntil(() -> fetched.get() != null);
        // The fetched page holds the two sent from this phone plus the one inserted on the server.
        assertEquals(Integer.valueOf(3), fetched.get());
        assertTrue(diseases.isFavored("3"));
        // The server's extra favourite is appended after the local ones.
        assertEquals(List.of("1", "2", "3"), diseases.getLocalData());
    }
}
