package me.garsavio.Common.Modules.Clinics;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.app;
import static me.garsavio.Common.Activities.AskDoctor.AskTesting.reset;
import static me.garsavio.Common.Activities.AskDoctor.AskTesting.waitUntil;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import java.util.ArrayList;

import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.Fragment.Base.RefreshableListFragment;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.favor.DoctorFavorManager;

/** What the doctors tests share besides AskTesting: the clinics config, list fragments, rows. */
public final class DoctorsTesting {
    private DoctorsTesting() {}

    /** Clean server data, logged out, no favourite doctors on the device, the server's 18 clinics in the config. */
    public static void freshStart() {
        reset();
        // Empties the device's favourites, which would otherwise carry over from an earlier test.
        DoctorFavorManager.getInstance(app()).setLocalData(new ArrayList<String>());
        // No callback is given, so the wait below polls the clinic list until all 18 clinics have
        // arrived.
        AppConfigManager.getInstance().getRemoteData(app(), null);
        waitUntil(() -> AppConfigManager.getInstance().getClinicList().size() == 18);
    }

    /** The list fragment a RefreshableListViewActivity (or a screen like it) shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type wins.
            if (type.isInstance(f)) return (T) f;
        }
        // A missing fragment fails the test here rather than returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list has loaded: shown, empty or failed. */
    public static void loaded(RefreshableListFragment list) {
        // Empty and error count as loaded too, so a failed load ends the wait instead of hanging;
        // callers assert the content.
        waitUntil(() -> list.getStatus() == ListState.STATE_IDLE || list.getStatus() == ListState.STATE_EMPTY
                || list.getStatus() == ListState.STATE_ERROR);
    }

    /** Taps the index-th row of the adapter, below the list's own header views. */
    public static void clickRow(ListView list, int index) {
        assertNotNull(list.getAdapter());
        // Positions count the header views: with one header, index 2 clicks position 3. No row
        // view and id 0 are passed.
        list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
    }
}
