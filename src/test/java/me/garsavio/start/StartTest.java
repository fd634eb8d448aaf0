package me.garsavio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.Activities.MainActivity2;
import me.garsavio.GarsavioDoctor.Activities.WelcomeActivity;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.ZXElder.activities.ZXElderMainActivity;
import server.ApiServer;

/** The program's start: the application, the welcome screen and the main screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        ApiServer.startShared();
    }

    @Test
    public void welcomeLeadsToTheMainScreenWithItsTiles() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarsavioApp);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2600, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ZXElderMainActivity.class.getName(), next.getComponent().getClassName());
        ZXElderMainActivity main = Robolectric.buildActivity(ZXElderMainActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.home_ask), ((Button) main.findViewById(R.id.home_btn_problems)).getText().toString());
        assertNotNull(main.findViewById(R.id.home_btn_history));
    }

    @Test
    public void mainTabScreenOpensOnTheTabItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("f0", 3);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(3, tabHost.getCurrentTab());
        assertEquals("m", tabHost.getCurrentTabTag());
    }
}
