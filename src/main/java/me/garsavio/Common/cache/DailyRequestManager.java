/*
 * Deprecated fetcher of the daily configuration that keeps its state in static fields shared with
 * DailyRequestListener and the retry classes: the context, the preferences and an operation
 * scheduler. getNewDailyRequest skips the request when the saved refreshed date equals today, and
 * otherwise sends a DailyRequest carrying the stored retry count. The listener saves the response
 * JSON under DAILY_REQUEST, which getSavedDailyRequest and isNewDay read back.
 */
package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLDecoder;

import me.garsavio.Common.Utility.PreferenceStore;
import me.garsavio.Common.Utility.SystemUtils;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.DailyRequest;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class DailyRequestManager {
    /**
     * String constants whose values are the literal keys, so changing a value changes which key is
     * read or written.
     */
    public static final String WAIT_TIME = "wait_time";
    public static final String REPLY_RATE = "reply_rate";
    public static final String NEWS_TABS = "news_tabs";
    public static final String NEWS_TYPES = "news_types";
    public static final String TAG_KEYWORDS = "tag_keywords";
    public static final String NEWS_NAME = "name";
    public static final String NEW_UPDATES = "new_updates";
    public static final String LOADING_IMAGE_URL = "loading_image_url";
    public static final String NEW_VERSION = "new_version";
    public static final String SURVEY_TITLE = "title";
    public static final String SURVEY_URL = "url";
    public static final String SURVEY_ID = "id";
    public static final String SURVEY = "survey";
    public static final String CLINIC_FREE_QUOTA_INFO = "clinic_free_quota_info";
    public static final String CLINIC_DISCLAIMER_INFO = "clinic_disclaimer_info";
    public static final String ASK_WELCOME_INFO = "ask_welcome_info";
    public static final String SYMPTOM_DESC_INFO = "symptom_desc_info";
    public static final String HEALTH_INFO_NO_DISEASE_INFO = "health_info_no_disease_info";
    public static final String SIMILAR_PROBLEM_HINT = "similar_problem_hint";
    public static final String CHOOSE_PAY_PRICE_INFO = "after_24_hours_refund_hint";
    public static final String IOS_PAYMENT_id = "ios_payment_id";
    public static final String CLINIC_SUPPORT_PRICES = "clinic_support_prices";
    public static final String CLINIC_LIST = "clinic_list";
    public static final String CLINIC_ICON = "clinic_icon";
    public static final String CLINIC_NAME = "clinic_name";
    public static final String CLINIC_NO = "clinic_no";
    public static final String PRICE_LIST = "price_list";
    public static final String PRICE = "price";
    public static final String TAG = "tag";
    public static final String CONDITION_ID = "condition_id";
    public static final String DOCTOR_RECOMMENDS = "doctor_recommends";
    public static final String INFO_CHANNEL_TYPE = "info_channel_type";
    public static final String INFO_CHANNEL_SUB_TYPE = "info_channel_sub_type";
    public static final String INFO_CHANNEL_ID = "info_channel_id";
    public static final String INFO_CHANNEL_IMAGE = "info_channel_image";
    public static final String INFO_CHANNEL_DIGEST = "info_channel_digest";
    public static final String INFO_CHANNEL_NAME = "info_channel_name";
    public static final String INFO_CHANNEL = "info_channel";
    public static final String CONDITION_CHANNEL_LIST = "condition_channel_list";
    public static final String INDEX_IMAGE = "index_image";
    public static final String INDEX_IMAGE_TYPE = "type";
    public static final String INDEX_IMAGE_URL = "image_url";
    public static final String INDEX_IMAGE_ID = "id";
    public static final String IDEA_PIRCE_STRING = "idea_pirce_string";
    public static final String IDEA_PRICE_RATE = "idea_price_rate";
    public static final String KEYWORDS = "keywords";
    public static final String IDEA_PRICE = "idea_price";
    /**
     * Static, so every instance and the listener and retry classes share the last context passed
     * to the constructor.
     */
    static Context context;
    static SharedPreferences preference;
    /**
     * Created lazily by getScheduler and destroyed and set to null by DailyRequestListener after a
     * success callback.
     */
    static OperationManager scheduler;
    private static DailyRequestManager manager = null;
    public static final String PREFERENCE = "daily_request_manager";
    public static final String DAILY_REQUEST = "daily_request";
    public static final String REFRESHED_DATE = "refreshed_data";
    public static final String SELECT_PRICE_INFO = "select_price_info";
    public static final String CONTACT_NUMBER = "contact_number";

    /**
     * Public constructor that overwrites the static context and preferences on each call, even
     * when getInstance already holds an instance.
     */
    public DailyRequestManager(Context _context) {
        context = _context;
        preference = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * The first context passed creates the instance; later calls return that instance whatever
     * context they pass.
     */
    public static DailyRequestManager getInstance(Context _context) {
        if (manager == null) {
            manager = new DailyRequestManager(_context);
        }
        return manager;
    }

    private OperationManager getScheduler() {
        if (scheduler == null) {
            scheduler = new OperationManager(context);
        }
        return scheduler;
    }

    public void getNewDailyRequest() {
        getNewDailyRequest(false);
    }

    /**
     * Deprecated.
     * @param isImmediate true to request even if already refreshed today.
     */
    @Deprecated
    public void getNewDailyRequest(boolean isImmediate) {
        // Read before the date check and handed to the listener, which uses it to limit retries.
        int retryCount = PreferenceStore.getSharedPre(context).getRequestDailyDataCount();

        if (!isImmediate) {
            try {
                // The stored date is URL-decoded and compared as a string with today's; if they
                // are equal the data is already refreshed today, so nothing is sent.
                if (URLDecoder.decode(getSavedDailyRequest().getString(REFRESHED_DATE)).equals(SystemUtils.getDateToday())) {
                    return;
                }
            } catch (JSONException exc) {
                // no saved refresh date: request anyway
            }
        }
        getScheduler().sendOperation(new DailyRequest(new DailyRequestListener(this, retryCount)));
    }

    public JSONObject getSavedDailyRequest() {
        JSONObject request;
        try {
            // An absent value reads as the empty string, which fails to parse, so the method
            // returns an empty JSONObject after printing the stack trace.
            request = new JSONObject(preference.getString(DAILY_REQUEST, ""));
        } catch (JSONException exc) {
            exc.printStackTrace();
            request = new JSONObject();
        }
        return request;
    }

    /**
     * A missing refreshed date raises JSONException and leaves the result false, while
     * getNewDailyRequest sends a request in that same case.
     */
    public boolean isNewDay() {
        boolean isNewDay = false;
        try {
            if (!URLDecoder.decode(getSavedDailyRequest()
                    .getString(DailyRequestManager.REFRESHED_DATE)).equals(
                    SystemUtils.getDateToday())) {
                isNewDay = true;
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
        return isNewDay;
    }
}
