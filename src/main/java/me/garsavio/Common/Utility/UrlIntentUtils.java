/*
 * Maps web page URLs to in-app navigation Intents. getIntentFromURL drops the query string and
 * tests the path against a fixed sequence of regular expressions; the first match decides the
 * WebUrlType and the Intent, built through Router or ActivityNavigator. jumpHealthProgram does the
 * same for health-program pages and uses the given HealthProgram to choose the target. Both return
 * null when nothing matches. Patterns are tried with find, so unless anchored they may match
 * anywhere in the URL, and the order of the checks decides which page wins.
 */
package me.garsavio.Common.Utility;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.MediaCenter.HealthProgramBabyWeightActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightRecordActivity;
import me.garsavio.Common.Activities.MediaCenter.LoseWeight.LoseWeightSubscribeActivity;
import me.garsavio.Common.Modules.CoinModule.DownloadApps.GoldModuleDownloadAppsActivity;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

public final class UrlIntentUtils {
    /**
     * Set as the action on the Intent built for a health-program record page.
     */
    public static final String ACTION_HEALTH_PROGRAM_RECORD = "health_program_record";

    public static Pair<WebUrlType, Intent> getIntentFromURL(Context context, String url) {
        // Removes the query so patterns anchored with "$" can match, for example
        // ".../comments?page=2" becomes ".../comments".
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        Pair<WebUrlType, Intent> pair;
        // find matches a substring, so any URL containing "/home", such as one with "/homepage",
        // takes this branch before every other check.
        if (UrlIntentUtils.matchUrl(url, "/home").find()) {
            // The three main-route branches differ only in the value put under "f0": 0, 1 or 3.
            Intent intent = Router.getIntentFromURL(context, "garsavio://main/", "f0", 0);
            // setFlags replaces any flags already on the Intent with FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_HOME, intent);
        } else if (UrlIntentUtils.matchUrl(url, "objc://symptom_checker").find()) {
            Intent intent = Router.getIntentFromURL(context, "garsavio://main/", "f0", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_HOME_KNOWLEDGE, intent);
        } else if (UrlIntentUtils.matchUrl(url, "/health_news").find()) {
            Intent intent = Router.getIntentFromURL(context, "garsavio://main/", "f0", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This path is reported as WEB_URL_TYPE_HOME.
            pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_HOME, intent);
        } else {
            // The "/ask" form is tried first and "/problems" second; either yields the clinic id
            // in group 1.
            Matcher clinicMatcher = UrlIntentUtils.matchUrl(url, "/clinics/(\\d+)/ask");
            boolean clinicFound = clinicMatcher.find();
            if (!clinicFound) {
                clinicMatcher = UrlIntentUtils.matchUrl(url, "/clinics/(\\d+)/problems");
                clinicFound = clinicMatcher.find();
            }
            if (clinicFound) {
                // The id is looked up in the cached clinic list and the first clinic with that id
                // supplies the id and name; with no match the method returns null without trying
                // the later patterns, and an id beyond int range makes parseInt throw
                // NumberFormatException.
                ArrayList<ClinicInfo> clinicList = AppConfigManager.getInstance().getClinicList();
                int clinicId = Integer.parseInt(clinicMatcher.group(1));
                Iterator<ClinicInfo> iterator = clinicList.iterator();
                while (iterator.hasNext()) {
                    ClinicInfo clinicInfo = iterator.next();
                    if (clinicId != clinicInfo.getClinicId()) continue;
                    Intent intent = Router.getIntentFromURL(context, "garsavio://clinic/problems/", "f2", clinicInfo.getClinicId(), "f3", clinicInfo.getClinicName());
                    return new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_CLINIC_PROBLEMS, intent);
                }
                return null;
            }
            // The doctor id is any run of non-slash characters and is passed on as a string under
            // "f4".
            Matcher doctorMatcher = UrlIntentUtils.matchUrl(url, "/doctor/([^/]+)/will_ask");
            if (doctorMatcher.find()) {
                Intent intent = Router.getIntentFromURL(context, "garsavio://clinic/doctor/", "f4", doctorMatcher.group(1));
                pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_CLINIC_DOCTOR, intent);
            } else if (UrlIntentUtils.matchUrl(url, "/webapp/news/red_black/submit_new").find()) {
                // The whole URL, without its query, is passed under "z5".
                Intent intent = Router.getIntentFromURL(context, "garsavio://mediacenter/news/contribute/", "z5", url);
                pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_RED_BLACK, intent);
            } else if (UrlIntentUtils.matchUrl(url, "webapp/news/([a-z0-9]+)/doc_comments/$").find()) {
                Intent intent = Router.getIntentFromURL(context, "garsavio://mediacenter/news/doctor_comments/", "z5", url, "z6", "\u533b\u751f\u70b9\u8bc4");
                pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_DOCTOR_COMMENTS, intent);
            } else {
                // Only a numeric news id matches here, and it is passed as an int under "z0".
                Matcher commentsMatcher = UrlIntentUtils.matchUrl(url, "/webapp/news/([0-9]+)/comments$");
                if (commentsMatcher.find()) {
                    Intent intent = Router.getIntentFromURL(context, "garsavio://mediacenter/news/comments/", "z0", Integer.valueOf(commentsMatcher.group(1)).intValue());
                    pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_NEWS_COMMENTS, intent);
                } else {
                    Matcher detailMatcher = UrlIntentUtils.matchUrl(url, "/webapp/news/([0-9]+)/detail/");
                    if (detailMatcher.find()) {
                        Intent intent = Router.getIntentFromURL(context, "garsavio://mediacenter/news/detail/", "z0", Integer.valueOf(detailMatcher.group(1)).intValue());
                        pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_NEWS_DETAIL, intent);
                    } else {
                        // The greedy (.*) captures everything between "/webapp/doctor/" and the
                        // last "/empty/", so ".../webapp/doctor/a/b/empty/" yields "a/b".
                        Matcher doctorHomeMatcher = UrlIntentUtils.matchUrl(url, "/webapp/doctor/(.*)/empty/");
                        if (doctorHomeMatcher.find()) {
                            Intent intent = Router.getIntentFromURL(context, "garsavio://clinic/doctor/", "f4", doctorHomeMatcher.group(1));
                            pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_DOCTOR_HOME, intent);
                        } else if (!(url.endsWith("/webapp/download_app") || url.endsWith("/webapp/download_app/"))) {
                            pair = null;
                        } else {
                            // Builds the Intent directly to the activity, with a string resource
                            // under "c000" and true under "c001".
                            Intent intent = ActivityNavigator.buildIntent(context, GoldModuleDownloadAppsActivity.class, "c000", context.getString(AppResources.StringRes.register_selection_login_before_downloadapp), "c001", true);
                            pair = new Pair<WebUrlType, Intent>(WebUrlType.WEB_URL_TYPE_DOWNAPP, intent);
                        }
                    }
                }
            }
        }
        return pair;
    }

    /**
     * On a subscribe page the program's isYuer or isJianFei picks the target; a program that is
     * neither falls through to the record and tip checks, which a subscribe path does not match,
     * so null is returned.
     */
    public static Intent jumpHealthProgram(Context context, String url, HealthProgram healthProgram) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (Pattern.compile("/webapp/health_program/([a-z0-9]+)/subscribe/$").matcher(url).find()) {
            if (healthProgram.isYuer()) {
                return Router.getIntentFromURL(context, "garsavio://mediacenter/healthprogram_subscribe/", "z0", healthProgram.getId());
            }
            if (healthProgram.isJianFei()) {
                return ActivityNavigator.buildIntent(context, LoseWeightSubscribeActivity.class, "z0", healthProgram.getId());
            }
        }
        Intent intent;
        // A record page needs a numeric program id, and the activity is chosen by the exact type
        // strings "yuer" and "jianfei".
        Matcher recordMatcher = Pattern.compile("/webapp/health_program/([0-9]+)/tip/([0-9]+)/record/$").matcher(url);
        if (recordMatcher.find()) {
            Class<?> activityClass = null;
            if (healthProgram.getType().equals("yuer")) {
                activityClass = HealthProgramBabyWeightActivity.class;
            } else {
                if (healthProgram.getType().equals("jianfei")) {
                    activityClass = LoseWeightRecordActivity.class;
                }
            }
            // Both captured numbers go under "hp5" and "hp6" as Integer values.
            intent = ActivityNavigator.buildIntent(context, activityClass, "hp5", Integer.valueOf(recordMatcher.group(1)), "hp6", Integer.valueOf(recordMatcher.group(2)));
            intent.setAction(ACTION_HEALTH_PROGRAM_RECORD);
        } else {
            // A tip page accepts a lowercase alphanumeric program id; only the numeric tip id in
            // group 2 is used.
            Matcher tipMatcher = Pattern.compile("/webapp/health_program/([a-z0-9]+)/tip/([0-9]+)/$").matcher(url);
            if (tipMatcher.find()) {
                // The tip id is written into the caller's HealthProgram before that same object is
                // passed in the Intent.
                healthProgram.getTip().setId(Integer.valueOf(tipMatcher.group(2)));
                intent = Router.getIntentFromURL(context, "garsavio://mediacenter/healthprogram_tip/", "hp7", healthProgram, "z6", healthProgram.getTitle(), "z5", url);
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Compiles a new Pattern on every call; nothing is cached.
     */
    protected static Matcher matchUrl(String url, String regex) {
        return Pattern.compile(regex).matcher(url);
    }

    /**
     * Kind of page a URL was recognized as, returned alongside its Intent.
     */
    public enum WebUrlType {
        WEB_URL_TYPE_HOME,
        WEB_URL_TYPE_HOME_NEWS,
        WEB_URL_TYPE_HOME_KNOWLEDGE,
        WEB_URL_TYPE_CLINIC_PROBLEMS,
        WEB_URL_TYPE_CLINIC_DOCTOR,
        WEB_URL_TYPE_HEALTH_PROGRAM_TIP,
        WEB_URL_TYPE_RED_BLACK,
        WEB_URL_TYPE_DOCTOR_COMMENTS,
        WEB_URL_TYPE_NEWS_COMMENTS,
        WEB_URL_TYPE_NEWS_DETAIL,
        WEB_URL_TYPE_DOCTOR_HOME,
        WEB_URL_TYPE_DOWNAPP
    }

}
