package me.garsavio.start;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.forget;
import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.Common.Activities.Guide.ShowLoadedImageActivity;
import me.garsavio.Common.Activities.Guide.StartGuideActivity;
import me.garsavio.Common.Utility.PreferenceStore;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.database.DiseaseDatabase;
import me.garsavio.Common.database.DrugDatabase;
import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;
import me.garsavio.GarsavioDoctor.Activities.WelcomeActivity;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.ZXElder.activities.ZXElderMainActivity;
import server.ApiServer;

/** The program's start: the application, the welcome screen (guide, loading image) and the main screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        // One shared server serves the whole class. Its store is reset before each test instead.
        ApiServer.startShared();
    }

    @Before
    public void resetServer() {
        // Clears what earlier tests stored, such as the loading_image config that one test
        // changes, so the tests don't depend on their order.
        ApiServer.startShared().store().reset();
    }

    /**
     * A new install: the device settings are read again from this test's fresh storage, as a new
     * process would (their holders are kept across tests).
     */
    private static DeviceSetting newInstall() {
        // Dropping both static holders makes getDeviceSetting build the setting again from this
        // test's storage.
        forget(DeviceSetting.class, "manager");
        forget(PreferenceStore.class, "mInstance");
        return DeviceSetting.getDeviceSetting(RuntimeEnvironment.getApplication());
    }

    /** Runs a welcome screen past its 2.5 s and gives the screen it opened. */
    private static Intent afterWelcome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 2600 ms is just past the welcome screen's 2.5 s, so by then it has finished and started
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(2600, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void aFirstStartShowsTheGuideAndALaterOneTheLoadingImage() {
        DeviceSetting setting = newInstall();
        Intent next = afterWelcome();
        assertEquals(StartGuideActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(StartGuideActivity.class, next).setup();

        // the start-up's daily request stores the loading image the server names
        waitUntil(() -> !TextUtils.isEmpty(setting.getLoadingImageUrl()));
        assertTrue(setting.getLoadingImageUrl().endsWith("/media/loading/1.png"));
        // A second welcome, now that the loading image is stored, must lead to the loading-image
        // screen.
        next = afterWelcome();
        assertEquals(ShowLoadedImageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeLeadsToTheMainScreenWithItsTiles() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarsavioApp);
        newInstall().setIsFirstInstalled(false); // the guide was seen
        ApiServer.startShared().store().config().put("loading_image", ""); // the server names no loading image
        Intent next = afterWelcome();
        assertEquals(ZXElderMainActivity.class.getName(), next.getComponent().getClassName());
        ZXElderMainActivity main = Robolectric.buildActivity(ZXElderMainActivity.class, next).setup().get();
        // The first tile's text must match the home_ask string, which shows the main screen's own
        // layout was inflated.
        assertEquals(main.getString(R.string.home_ask), ((Button) main.findViewById(R.id.home_btn_problems)).getText().toString());
        assertNotNull(main.findViewById(R.id.home_btn_history));
    }

    @Test
    public void theInitBroadcastJoinsTheDatabases() throws InterruptedException {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(GarsavioApp.ACTION_APP_INIT));
        // Runs the broadcast's receiver on the main looper. The database join then goes on off
        // that thread.
        shadowOf(Looper.getMainLooper()).idle();
        // initApplication joins the databases on a thread of its own: wait for it to end
        for (int i = 0; i < 500 && Thread.getAllStackTraces().values().stream().anyMatch(
                trace -> trace.length > 0 && java.util.Arrays.stream(trace).anyMatch(
                        frame -> frame.getClassName().endsWith(".DatabaseInitTask"))); i++)
            Thread.sleep(20);
        DiseaseDatabase diseases = DiseaseDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(diseases.databaseJoined());
        assertFalse(diseases.getAllDiseases().isEmpty());
        assertFalse(DrugDatabase.getInstance(RuntimeEnvironment.getApplication()).getAllDrug().isEmpty());
    }

    @Test
    public void mainTabScreenOpensOnTheTabItIsGiven() {
        // The tab is passed as the extra f0. Tab index 3 is expected to carry the tag "m".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("f0", 3);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(3, tabHost.getCurrentTab());
        assertEquals("m", tabHost.getCurrentTabTag());
    }
}
