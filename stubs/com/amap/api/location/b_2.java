// Stand-in for the old AMap location SDK's obfuscated LocationManagerProxy (b_2): AMap's network
// location is not rebuilt. The position comes from a setting, "latitude,longitude":
//   1. the system property "amap.location", else
//   2. the app's string resource "amap_location" (looked up by name).
// A request with no setting (or an unreadable one) gets no fix at all.
// a(Context) = getInstance, a() = setup, a(provider, listener) = requestLocationUpdates (one fix,
// posted to the main thread), a(listener) = removeUpdates, b() = destroy.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class b_2 {
    private final Context context;
    private final Set<AMapLocationListener> listeners = new HashSet<AMapLocationListener>();

    private b_2(Context context) { this.context = context.getApplicationContext(); }

    public static b_2 a(Context context) { return new b_2(context); }

    public void a() {}

    public void a(final String provider, final AMapLocationListener listener) {
        final double[] pos = readSetting();
        if (pos == null) {
            Log.w("AMapLocation", "no position: set amap.location or string amap_location");
            return;
        }
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                AMapLocation fix = new AMapLocation(provider);
                fix.setLatitude(pos[0]);
                fix.setLongitude(pos[1]);
                fix.setTime(System.currentTimeMillis());
                listener.onLocationChanged(fix);
            }
        });
    }

    public void a(AMapLocationListener listener) { listeners.remove(listener); }

    public void b() { listeners.clear(); }

    private double[] readSetting() {
        String value = System.getProperty("amap.location");
        if (value == null) {
            int id = context.getResources().getIdentifier("amap_location", "string", context.getPackageName());
            value = id == 0 ? null : context.getString(id);
        }
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return parts.length == 2
                    ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())}
                    : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
