package me.garsavio.GarsavioDoctor.Meizu;

import android.os.Build;

/**
 * Tells whether the device has a Meizu smart bar; Meizu's firmware adds Build.hasSmartBar().
 */
public final class MeizuHelper {
    public static boolean hasSmartBar() {
        try {
            // Any failure, including the method's absence on other firmware, yields false.
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
