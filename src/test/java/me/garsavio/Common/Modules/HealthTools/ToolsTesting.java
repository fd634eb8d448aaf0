package me.garsavio.Common.Modules.HealthTools;

import java.lang.reflect.Field;

import android.support.v4.content.LocalBroadcastManager;

import me.garsavio.Common.Activities.MediaCenter.MediaTesting;
import me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour.PedometerSemiHourManager;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;

/** What the tools tests share besides MediaTesting's: a fresh start of the app's process. */
public final class ToolsTesting {
    private ToolsTesting() {}

    /**
     * Fresh server data, a logged-out user, and the singletons a new process would not have yet:
     * the step history and statistics managers, and the local broadcast manager with the receivers
     * of earlier tests' screens (one test's screens are never destroyed).
     */
    public static void freshStart() {
        MediaTesting.reset();
        // Clears the step history and statistics that earlier tests left behind.
        StepCounterManager.sharedInstance().clearData();
        forget(PedometerSemiHourManager.class, "sInstance");
        // Nulling the static instance makes the next getInstance build a new manager without
        // earlier screens' receivers.
        forget(LocalBroadcastManager.class, "mInstance");
    }

    private static void forget(Class<?> singleton, String field) {
        try {
            Field instance = singleton.getDeclaredField(field);
            instance.setAccessible(true);
            // Static fields take null as the target object.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
