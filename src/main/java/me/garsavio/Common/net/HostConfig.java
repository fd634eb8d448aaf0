/*
 * Holds the process-wide server settings: a set of host addresses and a URL query string of app
 * and device details. getInstance builds the single instance lazily from the first Context it
 * receives. The constructor reads the on_test boolean resource, loads the online or test hosts
 * through switchHost, and then builds the stat string. The static media helpers build relative
 * paths under /media/ and need no instance.
 */
package me.garsavio.Common.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import me.garsavio.GarsavioApp.AppVersion;
import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Utility.DeviceInfo;

public final class HostConfig {
    public static final int DownloadTimeOut = 9000;
    private static final String MediaPath = "/media/";
    private static final String STAT_INFO_STR = "app=%s&platform=android&systemVer=%s&version=%s&app_ver=%s&imei=%s&device_id=%s&mac=%s&secureId=%s&installId=%s&phoneType=%s_by_%s&vendor=";
    private static HostConfig mInstance = null;
    private static int hostId = 0;
    /**
     * initStatInfo overwrites this static value, and the value is then appended to the stat
     * string.
     */
    public static String Vendor = "ziyou";
    public static final String DEFAULT_VENDOR = "ziyou";
    private String mHost = null;
    private String mImageHost = null;
    private boolean mOnTest = false;
    private String mShareHost = null;
    private String mSslHost = null;
    private String mMainHost = null;
    private String mStatInfo = null;

    private HostConfig(Context context)
    {
        this.mOnTest = context.getResources().getBoolean(R.bool.on_test);
        // Online hosts are loaded when on_test is false, and test hosts otherwise.
        switchHost(context, !this.mOnTest);
        initStatInfo(context);
    }

    public static void chooseNextHost()
    {
        // Advances hostId by one and wraps at 20, so 19 becomes 0.
        int i = 1 + hostId;
        hostId = i;
        if (i >= 20)
            hostId = 0;
    }

    public static HostConfig getInstance(Context context)
    {
        // Only the first call's Context is used; once the instance exists, later contexts are
        // ignored.
        if (mInstance == null)
            mInstance = new HostConfig(context);
        return mInstance;
    }

    public static String getLocalMediaFileName(String url)
    {
        // Prefixes a dot to the form-encoded URL, so "a/b" gives ".a%2Fb", a single flat file
        // name.
        return "." + URLEncoder.encode(url);
    }

    public static String getMediaImageThumbUrl(String path)
    {
        // Inserts "s_" before the last path segment, so "a/b/x.jpg" gives "/media/a/b/s_x.jpg".
        // With no slash, i is -1 and "x.jpg" gives "/media/s_x.jpg".
        int i = path.lastIndexOf("/");
        return String.format("%s%ss_%s", new Object[] { "/media/", path.substring(0, i + 1), path.substring(i + 1) });
    }

    public static String getMediaImageUrl(String path)
    {
        return "/media/" + path;
    }

    public final String getStatInfo()
    {
        return this.mStatInfo;
    }

    public final void initStatInfo(Context context)
    {
        try
        {
            // Uses only the first line of the vendor.txt asset, and only when it is not empty. If
            // the asset cannot be opened or read, Vendor is reset to the default.
            InputStream in = context.getAssets().open("vendor.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line))
                Vendor = line;
            reader.close();
        }
        catch (IOException e)
        {
            Vendor = "ziyou";
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        // Every device and version value except the app id and system release is form-encoded. The
        // template ends with "vendor=", and the vendor string is appended next without encoding.
        this.mStatInfo = String.format("app=%s&platform=android&systemVer=%s&version=%s&app_ver=%s&imei=%s&device_id=%s&mac=%s&secureId=%s&installId=%s&phoneType=%s_by_%s&vendor=", new Object[] { Integer.valueOf(GarsavioApp.getInstance().appId()), Build.VERSION.RELEASE, URLEncoder.encode(AppVersion.getShortApiVersion()), URLEncoder.encode(AppVersion.getShortAppVersion()), URLEncoder.encode(deviceInfo.getDeviceId()), URLEncoder.encode(deviceInfo.getDeviceId()), URLEncoder.encode(deviceInfo.getMacAddress()), URLEncoder.encode(deviceInfo.getSecureId()), URLEncoder.encode(deviceInfo.getInstallTime()), URLEncoder.encode(Build.MODEL), URLEncoder.encode(Build.MANUFACTURER) });
        String[] parts = new String[2];
        parts[0] = this.mStatInfo;
        parts[1] = Vendor;
        this.mStatInfo = TextUtils.join("", parts);
    }

    public final String mainHost()
    {
        return this.mMainHost;
    }

    public final String onlineHost()
    {
        return this.mHost;
    }

    public final String onlineImageHost()
    {
        return this.mImageHost;
    }

    public final String onlineShareHost()
    {
        return this.mShareHost;
    }

    public final String onlineWebHost()
    {
        // In production this returns a fixed web address in place of mHost. In test mode it reuses
        // the test API host.
        return !this.mOnTest ? "http://www.health-portal.example" : this.mHost;
    }

    public final String sslHost()
    {
        return this.mSslHost;
    }

    public final void switchHost(Context context, boolean online)
    {
        // Each branch sets all five hosts from string resources, so a switch never leaves online
        // and test values mixed.
        if (online)
        {
            this.mHost = context.getString(R.string.online_host);
            this.mImageHost = context.getString(R.string.online_img_host);
            this.mShareHost = context.getString(R.string.online_share_host);
            this.mSslHost = context.getString(R.string.online_ssl_host);
            this.mMainHost = context.getString(R.string.online_main_host);
            return;
        }
        this.mHost = context.getString(R.string.test_host);
        this.mImageHost = context.getString(R.string.test_img_host);
        this.mShareHost = context.getString(R.string.test_share_host);
        this.mSslHost = context.getString(R.string.test_ssl_host);
        this.mMainHost = context.getString(R.string.test_main_host);
    }
}
