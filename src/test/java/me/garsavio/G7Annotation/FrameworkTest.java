package me.garsavio.G7Annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.BroadcastUtils;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.IntentBuilder;
import me.garsavio.G7Annotation.Utils.IntentParser;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

/** The rules the G7 framework's binding, routing and broadcasts rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * SubScreen extends BaseScreen so the navigator has a subclass to pick when only the subclass
     * is declared.
     */
    public static class BaseScreen extends Activity {}
    public static class SubScreen extends BaseScreen {}
    public static class OtherScreen extends Activity {}

    static class Holder {
        @ViewBinding(idStr = "group_title") TextView title;
        @PrefKey(key = "f2") int clinicId;
        @PrefKey(key = "f3") String clinicName;
        int clicks;
        int actions;

        @MethodId(idStr = "group_title")
        void onClickTitle(View v) { clicks++; }

        @Action(action = "test_action")
        void onTestAction(Context context, Intent intent) { actions++; }
    }

    /**
     * Declares the class as one of the app's activities in Robolectric's package manager, which is
     * what explorePackage reads.
     */
    private static void register(Class<?> clazz) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = clazz.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void routerNormalisesUrlsAndKeepsTheLastRegistration() {
        Context context = RuntimeEnvironment.getApplication();
        // The same URL registered twice keeps the second class.
        Router.r("garsavio://test/page/", BaseScreen.class);
        Router.r("garsavio://test/page/", OtherScreen.class);
        // A class that is not an Activity can be registered but yields no intent.
        Router.r("garsavio://test/string/", String.class);
        // Matching ignores case and the query string. The intent still carries the URL exactly as
        // given, under NAV_URL.
        Intent intent = Router.getIntentFromURL(context, "GARSAVIO://Test/Page/?x=1");
        assertEquals(OtherScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("GARSAVIO://Test/Page/?x=1", intent.getStringExtra(Router.NAV_URL));
        assertNull(Router.getIntentFromURL(context, "garsavio://test/string/"));
        // An unregistered URL gives null rather than throwing.
        assertNull(Router.getIntentFromURL(context, "garsavio://test/none/"));
    }

    @Test
    public void navigatorPrefersTheRegisteredClassThenItsFirstSubclass() {
        Context context = RuntimeEnvironment.getApplication();
        register(SubScreen.class);
        register(OtherScreen.class);
        // Must run after the register calls, since it only sees the activities the package manager
        // lists at that moment.
        ActivityNavigator.explorePackage(context);
        // BaseScreen itself is not declared, so the navigator falls back to its first declared
        // subclass.
        ComponentName sub = ActivityNavigator.buildIntent(context, BaseScreen.class).getComponent();
        assertEquals(SubScreen.class.getName(), sub.getClassName());
        ComponentName other = ActivityNavigator.buildIntent(context, OtherScreen.class).getComponent();
        assertEquals(OtherScreen.class.getName(), other.getClassName());
    }

    @Test
    public void bindsViewsByIdNameAndClicksByMethodId() {
        Context context = RuntimeEnvironment.getApplication();
        // The root of list_group_title is the TextView with id group_title, so binding assigns the
        // root itself to the field.
        View root = LayoutInflater.from(context).inflate(me.garsavio.GarsavioDoctor.R.layout.list_group_title, null);
        Holder holder = new Holder();
        ViewBinder.bindView(root, holder);
        EventBinder.p(root, holder);
        assertSame(root, holder.title);
        holder.title.performClick();
        assertEquals(1, holder.clicks);
    }

    @Test
    public void actionBroadcastReachesItsMethod() {
        Context context = RuntimeEnvironment.getApplication();
        Holder holder = new Holder();
        // p builds the receiver and filter from the holder's Action methods. Registering them with
        // the local manager is left to the caller.
        Pair<BroadcastReceiver, IntentFilter> p = BroadcastUtils.p(holder, context);
        LocalBroadcastManager.getInstance(context).registerReceiver(p.first, p.second);
        // A non-matching action must not reach the method, so actions stays at 1.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("other_action"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("test_action"));
        // Local broadcasts are delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, holder.actions);
    }

    @Test
    public void intentExtrasRoundTripIntoPrefKeyFields() {
        Intent intent = IntentBuilder.buildIntent(RuntimeEnvironment.getApplication(), OtherScreen.class,
                "f2", 7, "f3", "Cardiology", "unused", null);
        Bundle extras = intent.getExtras();
        Holder holder = new Holder();
        IntentParser.parseIntent(holder, extras);
        // Values are matched to fields by key: "f2" lands in an int field, "f3" in a String one.
        assertEquals(7, holder.clinicId);
        assertEquals("Cardiology", holder.clinicName);
        assertEquals(OtherScreen.class.getName(), intent.getComponent().getClassName());
    }
}
