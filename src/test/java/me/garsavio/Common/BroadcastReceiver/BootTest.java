package me.garsavio.Common.BroadcastReceiver;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static me.garsavio.Common.Service.BackgroundTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.xiaomi.mipush.sdk.MiPushClient;

import me.garsavio.Common.PushNotification.PushNotificationService;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.ModularCipher;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.push.PushReceiver;
import me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounterLocalPushService;
import me.garsavio.GarsavioDoctor.Service.LocalTipPushService;
import me.garsavio.GarsavioDoctor.Service.MiPushHelperService;
import me.garsavio.GarsavioDoctor.Service.NewsPullService;
import me.garsavio.GarsavioDoctor.Service.PedometerSemiHourService;
import me.garsavio.GarsavioDoctor.Service.RepliesPullService;

/**
 * Job 54, boot: BOOT_COMPLETED reaches BootBroadcastReceiver, which starts the services that
 * keep themselves going by alarms; the legacy push receiver starts its service for a user who
 * asked today. MiPushHelperService then does the MiPush steps.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Before
    public void setUp() {
        fresh();
    }

    private static List<String> bootAndCollectStartedServices() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void bootStartsThePollingAndReminderServicesAndTheLegacyPush() {
        // a fresh install counts as active, so the legacy push service starts too
        List<String> started = bootAndCollectStartedServices();
        assertEquals(List.of(RepliesPullService.class.getName(), NewsPullService.class.getName(),
                LocalTipPushService.class.getName(), MiPushHelperService.class.getName(),
                PedometerSemiHourService.class.getName(), StepCounterLocalPushService.class.getName(),
                PushNotificationService.class.getName()), started);
    }

    @Test
    public void aUserWhoAskedNothingForAWeekIsNotPolledForByTheLegacyPush() {
        app().getSharedPreferences(UserAccount.PREF_NAME, 0).edit().putString("activeDay", "20240101").commit();
        List<String> started = bootAndCollectStartedServices();
        assertFalse(started.toString(), started.contains(PushNotificationService.class.getName()));
        assertEquals(6, started.size());
    }

    @Test
    public void theMiPushHelperSetsTheAliasAndTheNewsTopicOnceMiPushIsUp() throws Exception {
        new PushReceiver(app()).onInitializeResult(0, "", "reg");
        runNextServiceAfterStart();
        String alias = ModularCipher.encodeMD5String(DeviceInfo.getInstance(app()).getDeviceId());
        for (int i = 0; i < 400 && MiPushClient.getAllTopic(app()).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(MiPushClient.getAllAlias(app()).contains(alias));
        assertTrue(MiPushClient.getAllTopic(app()).toString(),
                MiPushClient.getAllTopic(app()).contains("cy_news_" + Math.abs(alias.hashCode()) % 120));
        // MiPush did not confirm the alias and topic, so the helper tries again shortly
        waitUntil(() -> !alarms().isEmpty());
        assertEquals(MiPushHelperService.class.getName(), broadcast(alarms().get(0)).getStringExtra("n"));
    }

    @Test
    public void theStepCounterAlarmSetAtBootReachesItsReceiver() {
        me.garsavio.G7Annotation.service.ServiceManager.startService(app(), "step_counter_local");
        runNextService(StepCounterLocalPushService.class);
        // the counter is paused, so only the midnight alarm is set; it goes to the step counter's receiver
        assertEquals(1, alarms().size());
        Intent midnight = broadcast(alarms().get(0));
        assertEquals(me.garsavio.GarsavioDoctor.Module.HealthTools.AlarmReceiver.class.getName(),
                midnight.getComponent().getClassName());

        fire(alarms().get(0));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounterService.class.getName(),
                started.getComponent().getClassName());

        // the next app start sets the following midnight's alarm
        me.garsavio.G7Annotation.service.ServiceManager.startService(app(), "step_counter_local");
        runNextService(StepCounterLocalPushService.class);
        assertEquals(1, alarms().size());
    }

    private static void runNextServiceAfterStart() {
        me.garsavio.G7Annotation.service.ServiceManager.startService(app(), "replies_push");
        runNextService(MiPushHelperService.class);
    }
}
