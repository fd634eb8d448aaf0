package com.xiaomi.push.service.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.xiaomi.channel.commonutils.logger.b_2;

public class a_2 {
    private PendingIntent a = null;
    private Context b = null;
    public a_2(Context context) {
        b = context;
    }
    /**
     * Cancels the repeating alarm if one is set and clears the handle, so a later call to a(long,
     * Intent) can register again; calling it when nothing is set does nothing.
     */
    public void a() {
        synchronized (this) {
            if (a != null) {
                AlarmManager am = (AlarmManager) b.getSystemService(Context.ALARM_SERVICE);
                am.cancel(a);
                a = null;
                b_2.b("unregister timer");
            }
        }
    }

    public void a(long timeInterval, Intent alarmIntent) {
        synchronized (this) {
            // Registers only once; later calls leave the running alarm as it is.
            if (a == null) {
                AlarmManager am = (AlarmManager) b.getSystemService(Context.ALARM_SERVICE);
                a = PendingIntent.getBroadcast(b, 0, alarmIntent, 0);
                // The first broadcast fires at once (now on the elapsed clock), then every
                // timeInterval milliseconds, waking the device even while it sleeps.
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,  SystemClock.elapsedRealtime(), timeInterval, a);
                b_2.b("register timer");
            }
        }
    }
    
    /**
     * True while an alarm registered here has not been cancelled.
     */
    public boolean b() {
    	synchronized (this) {
    		return a != null; 
    	}
    }
}
