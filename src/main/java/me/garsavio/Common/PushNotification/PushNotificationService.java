/*
 * Keeps a PushFetcher thread polling for pushes for the user name stored in the "autologin"
 * preferences. onCreate, or the first onStartCommand that finds a name, posts PushWatchdog after 5
 * s. The watchdog restarts the fetcher whenever its thread is dead, while PushReturnListener
 * starts the next fetch after each return. Without a stored name the service stops itself, and
 * START_STICKY lets the system recreate it.
 */
package me.garsavio.Common.PushNotification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

import me.garsavio.Common.account.UserAccount;

@Deprecated
public class PushNotificationService extends Service {

	private String username;
	private SharedPreferences pref;
	private boolean started = false;

	Thread thread = null;
	private static Object obj = new Object();

	private PushFetcher.PushCallback callback = new PushReturnListener(this);

	/**
	 * Scans at most 100 running services for this class name, synchronized on a static lock so
	 * concurrent callers scan one at a time.
	 */
	public static boolean isServiceRunning(Context context) {
		synchronized (obj) {
			boolean result = false;
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> lsr = am
					.getRunningServices(100);
			if (lsr.size() > 0) {
				for (int i = 0; i < lsr.size(); ++i) {
					String className = lsr.get(i).service.getClassName();
					if (className
							.equals(PushNotificationService.class.getName())) {
						result = true;
						break;
					}
				}
				PushLogger.getInstance().log("push service isrunning: " + result);
			}
			return result;
		}

	}

	final void startNewPush() {
		startNewPush(5000);
	}

	/**
	 * Does nothing while no user name is loaded; otherwise the new fetcher's thread replaces the
	 * one the watchdog checks.
	 */
	final void startNewPush(int start) {
		if (!TextUtils.isEmpty(username)) {
			PushLogger.getInstance().log("push start for " + username);
			thread = new PushFetcher(username, callback).start(start);
		}
	}

	/**
	 * Starts the service only when it isn't already running and the account reports
	 * hasProblemOperationToday.
	 */
	public static void startServiceInstance(Context context) {
		boolean still_running = PushNotificationService
				.isServiceRunning(context);
		if (!still_running) {
			boolean needed = UserAccount.getUser(context)
					.hasProblemOperationToday();
			if (needed) {
				Intent start = new Intent(context, PushNotificationService.class);
				context.startService(start);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the service, so the watchdog runs there.
	 */
	Handler handler = new Handler();

	Runnable runnable = new PushWatchdog(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private SharedPreferences getPreference() {
		if (pref == null) {
			pref = getSharedPreferences("autologin", Context.MODE_PRIVATE);
		}
		return pref;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces the process-wide handler; crashes on any thread are logged here, then passed on
		// to the handler it replaced.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this));

		PushLogger.getInstance().log("on create");
		// An empty name leaves started false, so onDestroy won't start another fetch.
		username = getPreference().getString("name", "");
		if (!TextUtils.isEmpty(username)) {
			handler.postDelayed(runnable, 5000);
			PushLogger.getInstance().log("start push in onCreate");
			started = true;
		} else {
			started = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When a user was loaded, one more fetch is started as the service goes away.
		if (started) {
			PushLogger.getInstance().log("destroy and restart service");
			startNewPush();
		} else {
			PushLogger.getInstance().log("destroy and don't restart service");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushLogger.getInstance().log("on start command");
		username = getPreference().getString("name", "");

		// started keeps a repeated start command from posting a second watchdog.
		if (!started) {
			if (!TextUtils.isEmpty(username)) {
				started = true;
				PushLogger.getInstance()
						.log("start push in onStartCommand");
				handler.postDelayed(runnable, 5000);
			} else {
				PushLogger.getInstance().log("stop self");
				started = false;
				stopSelf();
			}
		}
		return START_STICKY;
	}

}
