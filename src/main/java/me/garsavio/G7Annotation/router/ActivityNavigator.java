package me.garsavio.G7Annotation.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.garsavio.G7Annotation.Utils.IntentBuilder;
import me.garsavio.G7Annotation.Utils.Logger;

/**
 * Provide a handy-to-use navigator to switch between Activities. <p/>
 * It will build and execute an Intent according to the arguments passed in.
 */
public final class ActivityNavigator {
    /**
     * Holds every activity class declared in the package. It is filled by explorePackage and read
     * without locking by getRealClazz.
     */
    private static final ConcurrentLinkedQueue<Class<?>> sClazzQueue=new ConcurrentLinkedQueue<Class<?>>();
    /**
     * Set only by explorePackage. It stays null until the package has been explored or if no
     * launcher activity is found.
     */
    private static String sMainActivityName = null;

    /**
     * Build an intent for activity transform according to the arguments passed in.
     * @param context Current context from where this method executed.
     * @param clazz Target activity class expected to be pushed onto screen.
     * @param args Intent needed arguments.
     */
    public static Intent buildIntent(Context context, Class<?> clazz, Object... args) {
        return IntentBuilder.buildIntent(context, getRealClazz(clazz), args);
    }

    /**
     * Loads every activity listed in the package info and adds it to the queue. Classes that fail
     * to load are logged and skipped.
     */
    public static synchronized void explorePackage(Context context) {
        // A missing package or a null activities array is logged, and the queue is left as it was.
        try {
            PackageManager pm=context.getPackageManager();
            String packageName=context.getPackageName();
            sMainActivityName = getMainActivityName(context);
            Class<?> clazz ;
            int flags= PackageManager.GET_ACTIVITIES;
            PackageInfo packageInfo=pm.getPackageInfo(packageName,flags);
            ActivityInfo[] activities=packageInfo.activities;
            for (ActivityInfo info : activities) {
                try {
                    clazz=Class.forName(info.name);
                    Logger.debug("clazz name in nv "+clazz);
                    sClazzQueue.add(clazz);
                } catch (Exception e) {
                    Logger.debug(e);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(e);
        } catch (NullPointerException e) {
            Logger.debug(e);
        }
    }

    public static synchronized Collection<Class<?>> getActivities(Context context){
        // The package is explored lazily, only while the queue is empty. A queue that is still
        // empty afterwards triggers another exploration on the next call.
        if(0==sClazzQueue.size()){
            explorePackage(context);
        }
        return sClazzQueue;
    }

    /**
     * Return the class name of current main activity.
     */
    public static String getMainActivityName() {
        return sMainActivityName;
    }

    /**
     * Returns the first activity of this package whose resolved filter has ACTION_MAIN, or null if
     * there is none.
     */
    private static synchronized String getMainActivityName(Context context) {
        String ret = null;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        // Restricting the intent to our package keeps activities of other apps out of the query.
        intent.setPackage(context.getPackageName());
        intent.setAction(Intent.ACTION_MAIN);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo resolveInfo : activities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            IntentFilter filter = resolveInfo.filter;
            if (filter != null && filter.hasAction(Intent.ACTION_MAIN)) {
                if (activityInfo.packageName.equals(context.getPackageName())) {
                    ret = activityInfo.name;
                    break;
                }
            }
        }
        return ret;
    }

    // Prefer the class itself if registered, otherwise the first registered direct subclass.
    private static Class<?> getRealClazz(Class<?> clazz) {
        Class<?> ret = null;
        for (Class<?> cl : sClazzQueue) {
            if (cl.equals(clazz)) {
                ret = clazz;
                break;
            } else if (ret == null) {
                if (cl.getSuperclass().equals(clazz)) {
                    ret = cl;
                }
            }
        }
        // A class not found among the registered ones is used as is.
        if (ret == null) {
            ret = clazz;
        }
        return ret;
    }

    /**
     * A more extensible navigator which can redirect from current context to the target class and pass parameters.
     * @param context Current context from where this method executed.
     * @param clazz Target activity class expected to be pushed onto screen.
     * @param args Intent needed arguments.
     */
    public static void o(Context context, Class<?> clazz, Object... args) {
        Intent intent = buildIntent(context, clazz, args);
        context.startActivity(intent);
    }

    public static void o(Fragment fragment, Class<?> clazz, Object... args) {
        Intent intent = buildIntent(fragment.getActivity(), clazz, args);
        fragment.startActivity(intent);
    }


    /**
     * Works like {@link ActivityNavigator#o(android.content.Context, Class, Object...)}, but with explicit control flags passed in.
     * @param context Current context from where this method executed.
     * @param flags Flags set on the built intent.
     * @param clazz Target activity class expected to be pushed onto screen.
     * @param args Intent needed arguments.
     */
    public static void of(Context context, int flags, Class<?> clazz, Object... args) {
        Intent intent = buildIntent(context, clazz, args);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    public static void of(Fragment fragment, int flags, Class<?> clazz, Object... args) {
        Intent intent = buildIntent(fragment.getActivity(), clazz, args);
        intent.setFlags(flags);
        fragment.startActivity(intent);
    }

    /**
     * Similar with {@link ActivityNavigator#o(android.content.Context, Class, Object...)}, but will return a response code from target page.
     * @param context Current context from where this method executed.
     * @param requestCode Request code passed back to current page by {@link android.app.Activity#onActivityResult(int, int, android.content.Intent)}.
     * @param clazz Target activity class expected to be pushed onto screen.
     * @param args Intent needed arguments.
     *
     */
    public static void or(Activity context, int requestCode, Class<?> clazz, Object... args) {
        Intent intent = buildIntent(context, clazz, args);
        context.startActivityForResult(intent, requestCode);
    }

    public static void or(Fragment fragment, int requestCode, Class<?> clazz, Object... args) {
        Intent intent = buildIntent(fragment.getActivity(), clazz, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Same as {@link #o(Context, Class, Object...)}. */
    public static void open(Context context, Class<?> clazz, Object... args) {
        o(context, clazz, args);
    }

    public static void open(Fragment fragment, Class<?> clazz, Object... args) {
        o(fragment, clazz, args);
    }

    /** Same as {@link #of(Context, int, Class, Object...)}. */
    public static void openWithFlags(Context context, int flags, Class<?> clazz, Object... args) {
        of(context, flags, clazz, args);
    }

    public static void openWithFlags(Fragment fragment, int flags, Class<?> clazz, Object... args) {
        of(fragment, flags, clazz, args);
    }

    /** Same as {@link #or(Activity, int, Class, Object...)}. */
    public static void openForResult(Activity context, int requestCode, Class<?> clazz, Object... args) {
        or(context, requestCode, clazz, args);
    }

    public static void openForResult(Fragment fragment, int requestCode, Class<?> clazz, Object... args) {
        or(fragment, requestCode, clazz, args);
    }
}
