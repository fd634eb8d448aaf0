/*
 * Keeps track of installed packages and of two lists of package names, "not golded" and "not
 * opened", that persist across runs. Each list is stored in one preference as a ';'-joined string
 * and mirrored in an in-memory list. Every add or remove rewrites the stored string and then
 * reloads the mirror, so the `ifIntalled…` checks always see the stored state. The
 * installed-package set is filled once from the package manager at construction and only grows
 * afterwards.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;

public final class InstalledAppsTracker {
    static final String KEY_INSTALL_NOT_GOLDED = "me.garsavio.me.garsavio.Common.Modules.CoinModule.DownloadApps.INSTALLED_NOT_GOLDED";
    static final String KEY_INSTALL_NOT_OPENED = "me.garsavio.me.garsavio.Common.Modules.CoinModule.DownloadApps.INSTALLED_NOT_OPENED";
    static final String PREF_NAME = "me.garsavio.me.garsavio.Common.Modules.CoinModule.DownloadApps";
    /**
     * Package names seen at construction plus any added through packageInstalled; nothing here
     * ever removes an entry, so an uninstalled app stays listed.
     */
    protected Set<String> mInstalledPackages = new HashSet<String>();
    /**
     * In-memory copies of the two stored lists, rebuilt only by the search methods; they hold
     * whatever order the stored string has.
     */
    private ArrayList<String> mInstalledNotGolded = new ArrayList<String>();
    private ArrayList<String> mInstalledNotOpened = new ArrayList<String>();

    /**
     * The package scan and both list loads run here, so the query methods work as soon as the
     * object exists.
     */
    public InstalledAppsTracker(Context context) {
        this.explorePackages(context);
        this.searchInstalledNotGoldedApps(context);
        this.searchInstalledNotOpenedApps(context);
    }

    /**
     * Puts pkgName at the front and drops any older copy, so re-adding moves it to the front
     * without duplicating it: stored "b;a" plus "a" becomes "a;b". Names must not contain ';',
     * since that is the separator and such a name would reload as two entries.
     */
    public final void addInstalledNotGoldedApps(Context context, String pkgName) {
        String str = PreferenceUtils.getFrom(context, PREF_NAME, KEY_INSTALL_NOT_GOLDED, "");
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(pkgName);
        if (!TextUtils.isEmpty(str)) {
            for (String saved : TextUtils.split(str, ";")) {
                if (pkgName.equals(saved)) continue;
                arrayList.add(saved);
            }
        }
        PreferenceUtils.setTo(context, PREF_NAME, KEY_INSTALL_NOT_GOLDED, TextUtils.join(";", arrayList));
        this.searchInstalledNotGoldedApps(context);
    }

    /**
     * Same front-insert and de-duplication as addInstalledNotGoldedApps, applied to the not-opened
     * list.
     */
    public final void addInstalledNotOpenedApps(Context context, String pkgName) {
        String str = PreferenceUtils.getFrom(context, PREF_NAME, KEY_INSTALL_NOT_OPENED, "");
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(pkgName);
        if (!TextUtils.isEmpty(str)) {
            for (String saved : TextUtils.split(str, ";")) {
                if (pkgName.equals(saved)) continue;
                arrayList.add(saved);
            }
        }
        PreferenceUtils.setTo(context, PREF_NAME, KEY_INSTALL_NOT_OPENED, TextUtils.join(";", arrayList));
        this.searchInstalledNotOpenedApps(context);
    }

    public final void addInstalledPackage(String pkgName) {
        this.mInstalledPackages.add(pkgName);
    }

    /**
     * Adds the package name of each application the package manager reports; because the target is
     * a set, calling this again adds no duplicates.
     */
    public final void explorePackages(Context context) {
        Iterator iterator = context.getPackageManager().getInstalledApplications(128).iterator();
        while(true) {
            if(iterator.hasNext()) {
                this.addInstalledPackage(((ApplicationInfo) (iterator.next())).packageName);
                continue;
            }
            break;
        }
    }

    /**
     * Returns true at the first element equal to pkgName, and false once the iterator is
     * exhausted, so an empty list always gives false.
     */
    public final boolean ifIntalledNotGolded(String pkgName) {
        boolean bWithin = true;
        Iterator iterator = this.mInstalledNotGolded.iterator();
        do {
            if(!iterator.hasNext()) {
                bWithin = false;
                break;
            }
        } while(!iterator.next().equals(pkgName));
        return bWithin;
    }

    public final boolean ifIntalledNotOpened(String pkgName) {
        boolean bWithin = true;
        Iterator iterator = this.mInstalledNotOpened.iterator();
        do {
            if(!iterator.hasNext()) {
                bWithin = false;
                break;
            }
        } while(!iterator.next().equals(pkgName));
        return bWithin;
    }

    public final boolean isPackageInstalled(String packageName) {
        return this.mInstalledPackages.contains(packageName);
    }

    public final void packageInstalled(String packageName) {
        this.addInstalledPackage(packageName);
    }

    /**
     * Rewrites the stored list without pkgName; a name that is not present leaves the content
     * unchanged, and removing the last entry stores "", which the reload treats as an empty list.
     */
    public final void removeInstalledNotGoldedApps(Context context, String pkgName) {
        String str = PreferenceUtils.getFrom(context, PREF_NAME, KEY_INSTALL_NOT_GOLDED, "");
        ArrayList<String> arrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(str)) {
            for (String saved : TextUtils.split(str, ";")) {
                if (pkgName.equals(saved)) continue;
                arrayList.add(saved);
            }
        }
        PreferenceUtils.setTo(context, PREF_NAME, KEY_INSTALL_NOT_GOLDED, TextUtils.join(";", arrayList));
        this.searchInstalledNotGoldedApps(context);
    }

    public final void removeInstalledNotOpenedApps(Context context, String pkgName) {
        String str = PreferenceUtils.getFrom(context, PREF_NAME, KEY_INSTALL_NOT_OPENED, "");
        ArrayList<String> arrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(str)) {
            for (String saved : TextUtils.split(str, ";")) {
                if (pkgName.equals(saved)) continue;
                arrayList.add(saved);
            }
        }
        PreferenceUtils.setTo(context, PREF_NAME, KEY_INSTALL_NOT_OPENED, TextUtils.join(";", arrayList));
        this.searchInstalledNotOpenedApps(context);
    }

    /**
     * Clears the mirror before reloading, so entries removed from the stored string also disappear
     * from memory.
     */
    public final void searchInstalledNotGoldedApps(Context context) {
        String str = PreferenceUtils.getFrom(context, PREF_NAME, KEY_INSTALL_NOT_GOLDED, "");
        this.mInstalledNotGolded.clear();
        if (!TextUtils.isEmpty(str)) {
            for (String name : TextUtils.split(str, ";")) {
                this.mInstalledNotGolded.add(name);
            }
        }
    }

    public final void searchInstalledNotOpenedApps(Context context) {
        String str = PreferenceUtils.getFrom(context, PREF_NAME, KEY_INSTALL_NOT_OPENED, "");
        this.mInstalledNotOpened.clear();
        if (!TextUtils.isEmpty(str)) {
            for (String name : TextUtils.split(str, ";")) {
                this.mInstalledNotOpened.add(name);
            }
        }
    }
}
