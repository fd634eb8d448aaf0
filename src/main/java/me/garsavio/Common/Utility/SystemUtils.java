/*
 * Static helpers that read the current date in two formats. They also report whether a process is
 * in the foreground by scanning the running-process list for an entry marked foreground with a
 * matching name. A vendor check compares the configured vendor, minus its first three characters,
 * against a resource list to decide whether the software section should be hidden.
 */
package me.garsavio.Common.Utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.net.HostConfig;

public final class SystemUtils {
    public static String getDateToday() {
        Date currentDate = new Date();
        // Uses the default locale and time zone, giving eight digits: four for the year, then two
        // each for month and day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(currentDate);
    }

    public static int getIntDateToday() {
        Date currentDate = new Date();
        int year = currentDate.getYear();
        int month = currentDate.getMonth();
        int todayDate = currentDate.getDate();

        // Date.getYear counts years from 1900 and getMonth starts at 0, so with year offset y,
        // month index m and day d the result is y*10000+m*100+d, not the digits that getDateToday
        // prints.
        return year * 10000 + month * 100 + todayDate;
    }

    /**
     * 判断app是否在前端运行.
     */
    public static boolean isApplicationForeground(Context context) {
        Context ctx = context.getApplicationContext();
        // Without an application context there is nothing to query, so the app is reported as not
        // in the foreground.
        if (ctx == null) {
            return false;
        }

        ActivityManager activityMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List processInfoList = activityMgr.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (processInfoList == null) {
            return false;
        }

        String packageName = ctx.getPackageName();

        Iterator iterator = processInfoList.iterator();

        while (iterator.hasNext()) {
            final ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
                    .next();

            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }

            // The comparison is exact, so a process whose name adds a suffix to the package name
            // never matches.
            if (!processInfo.processName.equals(packageName)) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * 判断app是否在前端运行.
     */
    public static boolean isApplicationForeground(Context context, String name) {
        // Same scan as above, but it matches the given process name instead of the app's own
        // package name.
        Context ctx = context.getApplicationContext();
        if (ctx == null) {
            return false;
        }

        ActivityManager activityMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List processInfoList = activityMgr.getRunningAppProcesses();
        if (processInfoList == null) {
            return false;
        }

        Iterator iterator = processInfoList.iterator();

        while (iterator.hasNext()) {
            final ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
                    .next();

            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }

            if (!processInfo.processName.equals(name)) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * 隐藏软件的逻辑
     */
    public static boolean needHideSoftware(Context cxt) {
        Resources r = cxt.getResources();
        String[] vendors = r.getStringArray(R.array.no_software_vendors);
        String cmVendor = null;
        // Vendors of three characters or fewer are never hidden. Longer ones drop the first three
        // characters, so "abcXYZ" is compared as "XYZ".
        if (HostConfig.Vendor.length() > 3) {
            cmVendor = HostConfig.Vendor.substring(3);
        } else {
            return false;
        }

        for (String vendor : vendors) {
            // Only an exact, case-sensitive match with an entry of no_software_vendors hides the
            // software.
            if (vendor.equals(cmVendor)) {
                return true;
            }
        }

        return false;
    }
}
