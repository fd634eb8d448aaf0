package me.garsavio.Common.Modules.AskDoctor.History;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.Common.model.DoctorOrder;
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
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out as the screen would and returns its first row that holds the view. */
    private static View firstRow(RemoteDataList2Fragment list, int id) {
        ListView view = list.getListView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).findViewById(id) != null) return view.getChildAt(i);
        }
        throw new AssertionError("no row");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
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
            problem(USER, "第" + i + "个问题：头疼发烧怎么办", i % 2 == 0 ? "多喝水，注意休息。" : null);
        }
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 20);
        assertEquals(ListState.STATE_IDLE, list.getStatus());

        list.onLoadMore();
        waitUntil(() -> list.mDataArray.size() == 25);

        ClinicProblem first = (ClinicProblem) list.mDataArray.get(0);
        list.deleteProblem(first);
        waitUntil(() -> list.mDataArray.size() == 24);
        assertTrue(store().find("problems", "id", first.getProblemId()) == null);
        assertEquals(24, store().where("problems", "username", USER).size());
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
        list.onRequestRefresh();
        waitUntil(() -> list.mDataArray.size() == 2);
        View queued = firstRow(list, AppResources.IdRes.problemhis_textview_clinic);
        assertSame(answered, queued);
        assertEquals("", text(queued, AppResources.IdRes.problemhis_textview_clinic));
        assertEquals(View.VISIBLE, queued.findViewById(AppResources.IdRes.problemhis_imageview_state).getVisibility());
    }

    @Test
    public void aLongPressAsksInACentredDialog() {
        problem(USER, "头疼发烧怎么办", "多喝水，注意休息。");
        logIn();
        ProblemHistoryFragment list = openHistory();
        waitUntil(() -> list.mDataArray.size() == 1);

        ListView rows = list.getListView();
        int row = 0;
        while (!(rows.getItemAtPosition(row) instanceof ClinicProblem)) row++;
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, row, rows.getItemIdAtPosition(row));
        idle();
        ChoiceDialogFragment choice = (ChoiceDialogFragment) list.getFragmentManager().findFragmentByTag("");
        assertEquals(Gravity.CENTER, choice.getDialog().getWindow().getAttributes().gravity);
        assertEquals(AppResources.StyleIds.cyDialogTheme, choice.getTheme());
    }

    @Test
    public void phoneOrdersTabListsTheUsersOrders() {
        logIn();
        ProblemHistoryActivity history = open(ProblemHistoryActivity.class, "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        idle();
        PhoneOrdersFragment orders = fragment(history, PhoneOrdersFragment.class);
        waitUntil(() -> orders.mDataArray.size() == 1);

        assertEquals("po1", ((DoctorOrder) orders.mDataArray.get(0)).getOrderId());
    }

    @Test
    public void aDeclinedPhoneOrderSaysSoUnderItsQuestion() {
        store().find("user_orders", "order_id", "po1").put("status", "d");
        logIn();
        ProblemHistoryActivity history = open(ProblemHistoryActivity.class, "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        idle();
        PhoneOrdersFragment orders = fragment(history, PhoneOrdersFragment.class);
        waitUntil(() -> orders.mDataArray.size() == 1);

        View declined = firstRow(orders, AppResources.IdRes.phoneorder_textview_state);
        assertEquals("血压偏高怎么调理", text(declined, AppResources.IdRes.phoneorder_textview_desc));
        assertEquals(app().getString(R.string.phoneorder_state_declined), text(declined, AppResources.IdRes.phoneorder_textview_state));
    }
}
