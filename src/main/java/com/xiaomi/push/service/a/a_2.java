/*
 * Keeps at most one repeating wake-up alarm, which broadcasts the given intent through
 * AlarmManager. a(long, Intent) registers it, a() cancels it and b() reports whether one is set.
 * All three lock on the instance, so register and cancel calls from different threads see the same
 * PendingIntent.
 */
package com.xiaomi.push.service.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.xiaomi.channel.commonutils.logger.b_2;

public class a_2 {
    private PendingIntent pendingIntent = null;
    private Context context = null;
    public a_2(Context context) {
        this.context = context;
    }
    /**
     * Clears the field after cancelling, so the next a(long, Intent) call registers a fresh alarm.
     * With no alarm set it does nothing.
     */
    public void a() {
        synchronized (this) {
            if (pendingIntent != null) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
                pendingIntent = null;
                b_2.b("unregister timer");
            }
        }
    }

    public void a(long timeInterval, Intent alarmIntent) {
        synchronized (this) {
            // Registers only once; later calls leave the running alarm as it is.
            if (pendingIntent == null) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
                // The first trigger time is the current elapsed realtime, so the broadcast fires
                // at once and then every timeInterval milliseconds. To change the interval, call
                // a() first.
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,  SystemClock.elapsedRealtime(), timeInterval, pendingIntent);
                b_2.b("register timer");
            }
        }
    }
    
    public boolean b() {
    	synchronized (this) {
    		return pendingIntent != null; 
    	}
    }
}
