package me.garsavio.G7Annotation.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import me.garsavio.G7Annotation.Utils.BroadcastUtils;

/**
 * Base application of the G7 framework: binds its {@code @Action} methods to local broadcasts,
 * registers the app's urls, and hears the "g7_user_launch" broadcast the main activity sends.
 */
public class G7Application extends Application {
    private BroadcastReceiver mActionReceiver;
    private BroadcastReceiver mLaunchReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        // A null pair from BroadcastUtils.p registers nothing, and onTerminate then unregisters
        // nothing for it.
        Pair<BroadcastReceiver, IntentFilter> p = BroadcastUtils.p(this, this);
        if (p != null) {
            mActionReceiver = p.first;
            manager.registerReceiver(p.first, p.second);
        }
        mLaunchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onUserLaunchApp(context, intent);
            }
        };
        // Registered on every start, whether or not an action receiver was registered.
        manager.registerReceiver(mLaunchReceiver, new IntentFilter("g7_user_launch"));
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes. On devices, these receivers stay
        // registered for the life of the process.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        if (mActionReceiver != null)
            manager.unregisterReceiver(mActionReceiver);
        manager.unregisterReceiver(mLaunchReceiver);
        super.onTerminate();
    }

    protected void registerURLs(Context context) {
    }

    protected void onUserLaunchApp(Context context, Intent intent) {
    }
}
