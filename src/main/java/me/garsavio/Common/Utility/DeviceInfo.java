package me.garsavio.Common.Utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Process-wide holder of device identifiers, SIM carrier, connection and screen values. Every
 * getter answers "" (or false / 0) when the platform gives nothing or refuses, never null.
 */
public final class DeviceInfo {

    /**
     * The first caller's context decides; the contexts of later callers are ignored.
     */
    private static DeviceInfo mInstance = null;

    private Context mContext;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private float mScreenDensity = 0;

    private DeviceInfo(Context context) {
        // The application context is kept so the process-wide instance does not hold an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Screen values are read once here; later changes come only through the setters.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (dm != null) {
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            mScreenDensity = dm.density;
        }
    }

    public static DeviceInfo getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DeviceInfo(context);
        }
        return mInstance;
    }

    /**
     * @return "none", "wifi", "mobile" 或其他网络类型名
     */
    public String getConnectionType() {
        // Any exception, such as a missing permission, reads as no connection.
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Other types give their platform name in lower case, or "other" when there is none.
            return TextUtils.isEmpty(info.getTypeName()) ? "other" : info.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * IMEI; falls back to ANDROID_ID when the phone refuses it.
     */
    public String getDeviceId() {
        // Null and empty both mean refused; the ANDROID_ID fallback answers "" when that also
        // fails, so the result is never null.
        String id = null;
        try {
            TelephonyManager tm = getTelephonyManager();
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = getSecureId();
        }
        return id;
    }

    public String getImsi() {
        try {
            TelephonyManager tm = getTelephonyManager();
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 应用首次安装的时间（毫秒）
     */
    public String getInstallTime() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Milliseconds as a decimal string; "" when the package cannot be read.
            return String.valueOf(info.firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }

    public String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public float getScreenDensity() {
        return mScreenDensity;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public String getSecureId() {
        try {
            String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    private String getSimOperator() {
        String op = null;
        try {
            TelephonyManager tm = getTelephonyManager();
            // The operator code is trusted only when the SIM is ready; otherwise the IMSI is used,
            // since it also starts with MCC and MNC.
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                op = tm.getSimOperator();
            }
        } catch (Exception e) {
            op = null;
        }
        if (TextUtils.isEmpty(op)) {
            op = getImsi();
        }
        // "" when neither source gives anything, so the carrier checks below simply answer false.
        return op == null ? "" : op;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 中国移动：MCC+MNC 46000、46002、46007
     */
    public boolean isChinaMobile() {
        String op = getSimOperator();
        // A prefix match works both on the five-digit operator code and on the IMSI.
        return op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007");
    }

    /**
     * 中国电信：MCC+MNC 46003、46005、46011
     */
    public boolean isChinaTelecom() {
        String op = getSimOperator();
        return op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011");
    }

    /**
     * 中国联通：MCC+MNC 46001、46006
     */
    public boolean isChinaUnicom() {
        String op = getSimOperator();
        return op.startsWith("46001") || op.startsWith("46006");
    }

    /**
     * 手机网络（话费支付所需）是否可用
     */
    public boolean isMobileAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Available rather than connected: this can be true while Wi-Fi is the active network.
            return info != null && info.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Overrides the density read at construction.
     */
    public void setScreenDensity(float density) {
        mScreenDensity = density;
    }

    /**
     * Callers pass the height first and the width second.
     */
    public void setScreenResolution(int height, int width) {
        mScreenHeight = height;
        mScreenWidth = width;
    }
}
