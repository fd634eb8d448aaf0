/*
 * Base Application class. onCreate publishes the static instance and sets up cookies, host config
 * and route tables. It then names the storage directory after the package, configures the
 * RequestManager's user agent and HTTPS settings, and registers a package-change receiver. Later
 * work runs in initApplication, which is bound to ACTION_APP_INIT, and in onUserLaunchApp. Both
 * keep their heavier steps to the main process, detected by the absence of ':' in the process
 * name. Subclasses supply appId, push credentials and VIP flags, and may override hooks such as
 * getSSLTrustStore, getSSLVerifier and registerURLs.
 */
package me.garsavio.GarsavioApp;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.webkit.CookieSyncManager;

import com.crittercism.app.Crittercism;

import java.io.File;
import java.lang.reflect.Method;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.BroadcastReceiver.BootBroadcastReceiver;
import me.garsavio.Common.Service.MiPushHelperService;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.cache.AppLaunchTracker;
import me.garsavio.Common.cache.LaunchRequestManager;
import me.garsavio.Common.cache.LoginManager;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.push.AppCredentials;
import me.garsavio.Common.push.PushReceiver;
import me.garsavio.G7Annotation.Application.G7Application;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.cache.RequestCacheManager;
import me.garsavio.G7Annotation.network.RequestManager;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.G7Annotation.service.ServiceManager;

public abstract class GarsavioApp extends G7Application {

    public static final String ACTION_APP_INIT = "me.garsavio.GarsavioApp.ACTION_APP_INIT";
    public static final String ACTION_FROM_NOTIF = "me.garsavio.GarsavioApp.ActionFromPull";
    public static final String APP_DOWNLOAD_URL = "http://download.example/app/latest";
    /**
     * GarsavioDoctorApp sets DEBUG to false after super.onCreate.
     */
    public static boolean DEBUG = false;
    public static boolean HasCamera = true;
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static GarsavioApp sApplication = null;
    private BroadcastReceiver mReceiver;
    private PushReceiver mMiPushHandler;

    public GarsavioApp() {
        mMiPushHandler = null;
    }

    /**
     * Throws NullPointerException if called before onCreate has stored the instance.
     */
    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static GarsavioApp getInstance() {
        return sApplication;
    }

    public abstract int appId();

    /**
     * Matches this process's pid against the running process list. With no match it returns "",
     * which isMainProcess treats as the main process.
     */
    public String findMyProcessName() {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return "";
    }

    protected abstract AppCredentials getMiPushConf();

    public PushReceiver getMiPushHandler() {
        return mMiPushHandler;
    }

    protected String getRequestCacheDir() {
        return AppStorage.getTempCachePath().getAbsolutePath();
    }

    /**
     * 10485760 bytes is 10 × 1024 × 1024, that is 10 MiB, passed as the maximum size to the HTTP
     * response cache.
     */
    protected long getRequestCacheSize() {
        return 10485760L;
    }

    // Empty key store of the default type, or null if it can't be created.
    protected KeyStore getSSLTrustStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initializes an empty store. A KeyStore that was never
            // loaded throws on use.
            keyStore.load(null, null);
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    protected HostnameVerifier getSSLVerifier() {
        return new AppHostnameVerifier(this);
    }

    protected String getUserAgent() {
        return AppVersion.APPID;
    }

    @Action(action = GarsavioApp.ACTION_APP_INIT)
    protected void initApplication(Context context, Intent intent) {
        Crittercism.a(getApplicationContext(), getString(StringRes.crittercism_key));
        this.mMiPushHandler = new PushReceiver(this);
        if (isMainProcess()) {
            initDB();
            UserAccount.getUser(this);
            BootBroadcastReceiver.startServices(this);
            RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.PATIENT_PROFILE_LIST);
            RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.COMMENT_NICKNAME);
            RefreshPolicy.setRefresh(RefreshPolicy.RefreshKey.USER_CENTER);
            LoginManager.getInstance(this).startLogin(false);
        }
        MiPushHelperService.resetAllSteps(this);
        initMiPush();
    }

    /**
     * Runs on a new thread so the caller doesn't wait on the three database initializations.
     * Nothing signals when they finish.
     */
    protected void initDB() {
    	new Thread(new DatabaseInitTask(this)).start();
    }

    /**
     * The base version returns false; subclasses may override it.
     */
    public boolean initMiPush() {
        return false;
    }

    // Installs android.net.http.HttpResponseCache through reflection.
    protected void initRequestCache() {
        // The class first exists at API 14, so older devices get no response cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                File cacheDir = new File(getRequestCacheDir());
                // mkdir creates only the last directory, so the parent of the cache path must
                // already exist.
                if (!cacheDir.exists())
                    cacheDir.mkdir();
                Class<?> cacheClass = Class.forName("android.net.http.HttpResponseCache");
                // Long.TYPE is the primitive long, matching install(File, long).
                Class<?>[] paramTypes = new Class<?>[]{File.class, Long.TYPE};
                Method installMethod = cacheClass.getMethod("install", paramTypes);
                Object[] args = new Object[2];
                args[0] = cacheDir;
                args[1] = getRequestCacheSize();
                // install is static, so the receiver is null.
                installMethod.invoke(null, args);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Secondary processes are named "package:suffix", so a name such as
     * "me.garsavio.GarsavioDoctor:remote" returns false.
     */
    protected boolean isMainProcess() {
        return !findMyProcessName().contains(":");
    }

    public abstract boolean isTelecomVip();

    public boolean isVipEnabled() {
        return true;
    }

    public void onCreate() {
        super.onCreate();
        // Set straight after super.onCreate so getInstance works for every step that follows.
        sApplication = this;
        CookieSyncManager.createInstance(this);
        HostConfig.getInstance(this);
        registerURLs(this);
        String packageName = getPackageName();
        // 46 is '.', so "me.garsavio.GarsavioDoctor" yields "GarsavioDoctor" as the storage directory
        // name.
        int index = packageName.lastIndexOf(46);
        // With no '.', lastIndexOf returns -1 and the whole package name is kept.
        if (index >= 0)
            packageName = packageName.substring(1 + index);
        AppStorage.setAppStorageDir(packageName);
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setUserAgent(getUserAgent());
        // A null store or verifier leaves the RequestManager's existing settings untouched.
        KeyStore sslKeyStore = getSSLTrustStore();
        if (sslKeyStore != null)
            requestManager.setSSLKeyStore(sslKeyStore);
        HostnameVerifier sslVerifier = getSSLVerifier();
        if (sslVerifier != null)
            requestManager.setSSLVerifier(sslVerifier);
        registerBroadcast();
    }

    public void onTerminate() {
        super.onTerminate();
        unregisterBroadcast();
    }

    /**
     * Only the main process sets the request cache path, installs the response cache, starts
     * launch requests and fetches remote config.
     */
    protected void onUserLaunchApp(Context context, Intent intent) {
        super.onUserLaunchApp(context, intent);
        if (isMainProcess()) {
            RequestCacheManager.setCachePath(AppStorage.getTempCachePath().getAbsolutePath());
            initRequestCache();
            LaunchRequestManager.getInstance(this).startLaunchRequest();
            AppConfigManager.getInstance().getRemoteData(this, null);
            String connType = DeviceInfo.getInstance(this).getConnectionType();
            // The launch event is logged only when there is a network connection.
            if (!connType.equals("none"))
                LogUtil.logFlurry("LaunchApp", new String[]{"network", connType, "type", "direct"});
            AppLaunchTracker.appLaunched(this);
        }
    }

    /**
     * Creates the receiver on the first call.
     */
    protected void registerBroadcast() {
        if (mReceiver == null) {
            mReceiver = new PackageChangeReceiver(this);
        } else {
            unregisterBroadcast();
        }
        // Listens for package added and package replaced broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        registerReceiver(mReceiver, filter);
    }

    protected void registerURLs(Context context) {
        ActivityNavigator.explorePackage(context);
        Router.explorePackage(context);
        ServiceManager.explorePackage(context);
    }

    public abstract boolean showUnicomVip();

    /**
     * Does nothing when no receiver is held. It clears the field so a later registerBroadcast
     * creates a new receiver.
     */
    protected void unregisterBroadcast() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
