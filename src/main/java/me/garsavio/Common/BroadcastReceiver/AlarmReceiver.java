/*
 * Routes alarm broadcasts. A health-plan push action carries an id and a pid, which are passed to
 * LocalTipPushService.sendPush. Any other action must name a service class in its extras, and that
 * class is loaded by name and started. The KEY_ constants are the extra keys the sender has to
 * use.
 */
package me.garsavio.Common.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Common.Service.LocalTipPushService;

/**
 * 用于闹钟唤醒服务。
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String KEY_NAME = "n";
    public static final String KEY_ID = "id";
    public static final String KEY_PID = "pid";

    @Override
	public void onReceive(final Context context, final Intent intent) {
        if (LocalTipPushService.ACTION_HEALTH_PLAN_PUSH.equals(intent.getAction())) {
            // -1 is the default when the sender left out the extra, and it is passed on without a
            // check.
            final int id = intent.getIntExtra(KEY_ID, -1);
            final int pid = intent.getIntExtra(KEY_PID, -1);
            LocalTipPushService.sendPush(context, id, pid);
        } else {
            final DateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            final String className = intent.getExtras().getString(KEY_NAME);
            new StringBuilder().append(formatter.format(new Date())).append(": Received broadcast ").append(className);
            try {
                // Class.forName needs the fully qualified class name. An unknown name only prints
                // the stack trace and starts nothing.
                final Intent serviceIntent = new Intent(context, Class.forName(className));
                context.startService(serviceIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }
}
