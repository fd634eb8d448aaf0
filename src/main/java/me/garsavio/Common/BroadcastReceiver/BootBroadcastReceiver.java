package me.garsavio.Common.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.garsavio.G7Annotation.service.ServiceManager;

/**
 * 监听开机启动事件。
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked, so every broadcast delivered here restarts the services.
        startServices(context);
    }

    /**
     * The services that keep themselves going by alarms, which a reboot clears: reply and news
     * polling, the next plan tip, the MiPush set-up steps and the step counter's half-hour upload
     * and daily alarms. Also called at every app start.
     */
    public static void startServices(Context context) {
        // Services are started by the keys ServiceManager knows them by, one after another in this
        // order.
        ServiceManager.startService(context, "replies_pull");
        ServiceManager.startService(context, "news_pull");
        ServiceManager.startService(context, "local_tip");
        ServiceManager.startService(context, "replies_push");
        ServiceManager.startService(context, "pedometer_semi_hour");
        ServiceManager.startService(context, "step_counter_local");
    }

}
