package me.garsavio.Common.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import me.garsavio.Common.Activities.AskDoctor.AskTesting;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.cache.ReceivedRecord;
import me.garsavio.Common.cache.ReplyNotifyRecord;
import server.Json;

/**
 * What the background tests share: a fresh process, running the services the app started (as the
 * system would), the alarms it set and the notifications it showed.
 */
public final class BackgroundTesting {
    private BackgroundTesting() {}

    /**
     * Fresh server data, logged out, no notifications or started services, and the account, push
     * records and switches read anew from the (fresh) preferences: they are statics that would
     * otherwise outlive a Robolectric test.
     */
    public static void fresh() {
        AskTesting.reset();
        for (Class<?> c : new Class<?>[] {ReplyNotifyRecord.class, ReceivedRecord.class, DeviceSetting.class, UserAccount.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        notifications().cancelAll();
        shadowOf(AskTesting.app()).clearStartedServices();
    }

    /** Runs the next service the app started (create + start command) and checks it is of that class. */
    public static <T extends Service> T runNextService(Class<T> expected) {
        Intent intent = shadowOf(AskTesting.app()).getNextStartedService();
        assertNotNull("no service was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(expected, intent).create().startCommand(0, 1).get();
    }

    public static NotificationManager notifications() {
        return (NotificationManager) AskTesting.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification shown under that id, or null. */
    public static Notification notification(int id) {
        return shadowOf(notifications()).getNotification(id);
    }

    /** The screen a notification opens. */
    public static Intent target(Notification notification) {
        assertNotNull("no notification", notification);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    public static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) AskTesting.app().getSystemService(Context.ALARM_SERVICE));
    }

    public static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return alarmManager().getScheduledAlarms();
    }

    /** The broadcast an alarm will send. */
    public static Intent broadcast(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The alarm goes off: its broadcast reaches the receiver. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarmManager().fireAlarm(alarm);
        AskTesting.idle();
    }

    /** The push receipts the app reported (POST /api/v4/push_stat) of that type. */
    public static List<Json.Obj> pushStats(String type) {
        return AskTesting.store().where("push_stats", "type", type);
    }
}
