package me.garsavio.Common.Modules.AskDoctor.History;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.Common.model.DoctorOrder;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.GarsavioDoctor.Activities.AskDoctor.ProblemHistoryActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.GarsavioDoctor.R;
import server.Json;

/** Job: my question history and phone orders (ProblemHistoryTabActivity, from the ZX "history" tile). */
@RunWith(RobolectricTestRunner.class)
public class ProblemHistoryTest {
    @Before
    public void setUp() {
        reset();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type. A missing fragment fails with its class name
            // instead of returning null.
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out as the screen would and returns its first row that holds the view. */
    private static View firstRow(RemoteDataList2Fragment list, int id) {
        ListView view = list.getListView();
        // A list view outside a laid-out window has no child rows. Measuring and laying it out at
        // 480x2000 creates the visible rows so findViewById can reach them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Rows without the view are skipped, and the first row that has it is returned.
            if (view.getChildAt(i).findViewById(id) != null) return view.getChildAt(i);
        }
        throw new AssertionError("no row");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The titles the rows show, top first, once the screen has laid them out. */
    private static List<String> titles(ProblemHistoryFragment list) {
        idle();
        ListView view = list.getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Only children with a title view count, so the result is the rows in screen order.
            if (view.getChildAt(i).findViewById(AppResources.IdRes.problemhis_textview_title) != null) {
                titles.add(text(view.getChildAt(i), AppResources.IdRes.problemhis_textview_title));
            }
        }
        return titles;
    }

    /** Holds a finger on the row showing the title for a second, then lifts it. */
    private static void longPress(ProblemHistoryFragment list, String title) {
        idle();
        ListView view = list.getListView();
        View row = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView shown = (TextView) view.getChildAt(i).findViewById(AppResources.IdRes.problemhis_textview_title);
            // If two rows show the same title, the last one wins.
            if (shown != null && title.contentEquals(shown.getText())) row = view.getChildAt(i);
        }
        if (row == null) throw new AssertionError("no row shows " + title);
        // Touching 10 px inside the row's top-left corner keeps the point on that row.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second on the main looper passes the long-press timeout, so the long click
        // fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The UP event shares the DOWN's downTime, so the list sees one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses the dialog's button with the text. */
    private static void press(ProblemHistoryFragment list, String button) {
        ChoiceDialogFragment choice = (ChoiceDialogFragment) list.getFragmentManager().findFragmentByTag("");
        ViewGroup buttons = (ViewGroup) choice.getView().findViewById(AppResources.IdRes.dialog_choice_layout_buttons);
        // A button is found by the index of its title. An unknown title gives -1, getChildAt
        // returns null, and the press fails with a NullPointerException.
        buttons.getChildAt(choice.getButtonTitles().indexOf(button)).performClick();
        idle();
    }

    private static ProblemHistoryFragment openHistory() {
        ProblemHistoryActivity history = open(ProblemHistoryActivity.class);
        idle();
        // the list may show rows kept from an earlier load first: each test waits for what the reply brings
        return fragment(history, ProblemHistoryFragment.class);
    }

    @Test
    public void userWithoutQuestionsSeesAnEmptyList() {
        logIn("lihua", "lihua123");
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.getStatus() == ListState.STATE_EMPTY);

        assertEquals(ListState.STATE_EMPTY, list.getStatus());
        assertTrue(list.mDataArray.isEmpty());
    }

    @Test
    public void manyQuestionsArePagedAndOneCanBeDeleted() {
        for (int i = 0; i < 25; i++) {
            // Even-numbered questions get an answer and odd ones none. The 25 questions fill one
            // page of 20 and leave 5 for the next page.
            problem(USER, "第" + i + "个问题：头疼发烧怎么办", i % 2 == 0 ? "多喝水，注意休息。" : null);
        }
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 20);
        // STATE_IDLE after the first page means the list is not loading and can load more.
        assertEquals(ListState.STATE_IDLE, list.getStatus());

        list.onLoadMore();
        waitUntil(() -> list.mDataArray.size() == 25);

        ClinicProblem first = (ClinicProblem) list.mDataArray.get(0);
        list.deleteProblem(first);
        waitUntil(() -> list.mDataArray.size() == 24);
        // The delete reached the store, not only the list.
        assertTrue(store().find("problems", "id", first.getProblemId()) == null);
        assertEquals(24, store().where("problems", "username", USER).size());
    }

    @Test
    public void aDeletedQuestionLeavesTheRowsAndTheNextPressActsOnTheQuestionShown() {
        problem(USER, "第一个问题：头疼", null);
        problem(USER, "第二个问题：咳嗽", null);
        problem(USER, "第三个问题：发烧", null);
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 3);
        // Titles are read from the screen, so the test does not depend on the sort order.
        List<String> shown = titles(list);

        // The middle row is deleted, and the other two keep their order.
        longPress(list, shown.get(1));
        press(list, "删除");
        waitUntil(() -> list.mDataArray.size() == 2);
        assertEquals(List.of(shown.get(0), shown.get(2)), titles(list));

        // This press is on the row that moved up into the deleted row's place. The store's
        // remaining title shows which question each delete acted on.
        longPress(list, shown.get(2));
        press(list, "删除");
        waitUntil(() -> list.mDataArray.size() == 1);
        assertEquals(List.of(shown.get(0)), titles(list));
        assertEquals(shown.get(0), store().where("problems", "username", USER).get(0).str("title"));
    }

    @Test
    public void aRowReusedForAQueuedQuestionShowsItsOwnClinicAndTheWaitingMark() {
        problem(USER, "头疼发烧怎么办，吃什么药好", "多喝水，注意休息。");
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 1);
        View answered = firstRow(list, AppResources.IdRes.problemhis_textview_clinic);
        assertEquals("内科", text(answered, AppResources.IdRes.problemhis_textview_clinic));
        assertEquals(View.GONE, answered.findViewById(AppResources.IdRes.problemhis_imageview_state).getVisibility());

        // a question asked without a clinic waits in the queue; pulling the list down brings it on top
        store().table("queued_problems").add(Json.obj("id", "q1", "username", USER, "title", "咳嗽一周了还没好怎么办",
                "content", "", "clinic_no", "-1", "doc_type", "n", "created_time_ms", System.currentTimeMillis() + 1, "status", "queued"));
        // Its created time is 1 ms later than now, so the refresh puts the queued question on top,
        // in the row the answered one used.
        list.onRequestRefresh();
        waitUntil(() -> list.mDataArray.size() == 2);
        View queued = firstRow(list, AppResources.IdRes.problemhis_textview_clinic);
        // The same row view now shows another question. Its clinic text and state icon must be set
        // again, not left over from the answered question.
        assertSame(answered, queued);
        assertEquals("", text(queued, AppResources.IdRes.problemhis_textview_clinic));
        assertEquals(View.VISIBLE, queued.findViewById(AppResources.IdRes.problemhis_imageview_state).getVisibility());
    }

    @Test
    public void aRowReusedForAQuestionToRateShowsTheRedBadgeNotTheWaitingPicture() {
        // The record is kept so its status can be changed after the list has shown it.
        Json.Obj queued = store().insert("queued_problems", Json.obj("username", USER, "title", "咳嗽一周了还没好怎么办",
                "content", "", "clinic_no", "-1", "doc_type", "n", "created_time_ms", System.currentTimeMillis(), "status", "queued"));
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 1);
        View waiting = firstRow(list, AppResources.IdRes.problemhis_imageview_state);

        // the doctor took the question and answered it; it is closed and waits for the user's rating
        queued.put("status", "accepted");
        problem(USER, "咳嗽一周了还没好怎么办", "多喝水，注意休息。").put("status", "closed");
        list.onRequestRefresh();
        // The wait is on the top item's status, not on the list size, which may not change.
        waitUntil(() -> ((ClinicProblem) list.mDataArray.get(0)).getProblemStatus() == 5);
        View toRate = firstRow(list, AppResources.IdRes.problemhis_imageview_state);
        // The same recycled row now holds a closed question, so the waiting picture must be
        // replaced.
        assertSame(waiting, toRate);
        ImageView badge = (ImageView) toRate.findViewById(AppResources.IdRes.problemhis_imageview_state);
        // getCreatedFromResId tells which resource the drawable came from.
        assertEquals(R.drawable.badge_red, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLongPressAsksInACentredDialogAndOpensNoQuestion() {
        problem(USER, "头疼发烧怎么办", "多喝水，注意休息。");
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 1);

        longPress(list, "头疼发烧怎么办");
        assertNull("lifting the finger opened the question", shadowOf(list.getActivity()).getNextStartedActivity());
        ChoiceDialogFragment choice = (ChoiceDialogFragment) list.getFragmentManager().findFragmentByTag("");
        // Gravity and theme are read from the shown dialog, so both must be set when it is
        // created.
        assertEquals(Gravity.CENTER, choice.getDialog().getWindow().getAttributes().gravity);
        assertEquals(AppResources.StyleIds.cyDialogTheme, choice.getTheme());
    }

    @Test
    public void thePhoneTabChosenStaysAfterARecreate() {
        logIn();
        // buildActivity is used because recreate() needs the controller, and open() does not
        // return one.
        ActivityController<ProblemHistoryActivity> screen = Robolectric.buildActivity(ProblemHistoryActivity.class,
                ActivityNavigator.buildIntent(app(), ProblemHistoryActivity.class)).setup();
        click(screen.get(), "history_tab_phone");
        idle();

        screen.recreate();
        idle();
        // Index 1 is the phone tab chosen before the recreate.
        assertEquals(1, ((ViewPager) view(screen.get(), "tab_pager")).getCurrentItem());
    }

    @Test
    public void phoneOrdersTabListsTheUsersOrders() {
        logIn();
        // Passing TAB_PHONE_ASK opens the history straight on the phone tab.
        ProblemHistoryActivity history = open(ProblemHistoryActivity.class, "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        idle();
        PhoneOrdersFragment orders = fragment(history, PhoneOrdersFragment.class);
        waitUntil(() -> orders.mDataArray.size() == 1);

        assertEquals("po1", ((DoctorOrder) orders.mDataArray.get(0)).getOrderId());
    }

    @Test
    public void aDeclinedPhoneOrderSaysSoUnderItsQuestion() {
        // Setting status "d" on the stored order "po1" makes it the declined order.
        store().find("user_orders", "order_id", "po1").put("status", "d");
        logIn();
        ProblemHistoryActivity history = open(ProblemHistoryActivity.class, "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        idle();
        PhoneOrdersFragment orders = fragment(history, PhoneOrdersFragment.class);
        waitUntil(() -> orders.mDataArray.size() == 1);

        View declined = firstRow(orders, AppResources.IdRes.phoneorder_textview_state);
        assertEquals("血压偏高怎么调理", text(declined, AppResources.IdRes.phoneorder_textview_desc));
        // The expected text comes from the app's string resource, so the check holds in any
        // locale.
        assertEquals(app().getString(R.string.phoneorder_state_declined), text(declined, AppResources.IdRes.phoneorder_textview_state));
    }
}
