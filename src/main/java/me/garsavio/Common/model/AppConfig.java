/*
 * Holds the app's remote configuration: display strings, a price block, a problem price, lists of
 * clinics, condition channels and news tabs, plus index image and survey objects. fromJSONObject
 * fills the fields from one JSON object and builds each nested item through that type's own
 * fromJSONObject. toJSONObject writes the same keys back, using the nested types' serializers. A
 * refresh count and a refresh date travel in the same JSON, and addRefreshTimes, resetRefreshTimes
 * and setRefreshedDate change them between those calls. Getters return the fields themselves, so a
 * list a caller already holds is replaced, not updated, by the next fromJSONObject call.
 */
package me.garsavio.Common.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key constants below are shared by fromJSONObject and toJSONObject, so changing one changes
 * both reading and writing, and JSON written under the old key is then no longer read back.
 */
public final class AppConfig {
    private static final String ASK_WELCOME_INFO = "ask_welcome_info";
    private static final String CHOOSE_PAY_PRICE_INFO = "after_24_hours_refund_hint";
    private static final String CLINIC_DISCLAIMER_INFO = "clinic_disclaimer_info";
    private static final String CLINIC_LIST = "clinic_list";
    private static final String CLINIC_SUPPORT_PRICES = "clinic_support_prices";
    private static final String CONDITION_CHANNEL_LIST = "condition_channel_list";
    private static final String CONTACT_NUMBER = "contact_number";
    private static final String HEALTH_INFO_NO_DISEASE_INFO = "health_info_no_disease_info";
    private static final String IDEA_PIRCE_STRING = "idea_pirce_string";
    private static final String INDEX_IMAGE = "index_image";
    private static final String LOADING_IMAGE_URL = "loading_image_url";
    public static final int MAX_REFRESH_TIME = 5;
    private static final String NEWS_TABS = "news_tabs";
    private static final String NEW_UPDATES = "new_updates";
    private static final String NEW_VERSION = "new_version";
    private static final String PROBLEM_PRICE = "problem_price";
    private static final String REFRESHED_DATE = "refreshed_data";
    private static final String REFRESHED_TIMES = "refreshed_times";
    private static final String SIMILAR_PROBLEM_HINT = "similar_problem_hint";
    private static final String SURVEY = "survey";
    private static final String SYMPTOM_DESC_INFO = "symptom_desc_info";
    /**
     * Fields start as empty strings, empty lists and freshly built nested objects, so a new
     * instance can be read through its getters before any JSON is parsed.
     */
    private ArrayList<ClinicInfo> mClinicList = new ArrayList<>();
    private String mClinicDisclaimerInfo = "";
    private PriceInfo mClinicSupportPrices = new PriceInfo();
    private String mAskWelcomeInfo = "";
    private String mSymptomDescInfo = "";
    private String mHealthInfoNoDiseaseInfo = "";
    private String mLoadingImage = "";
    private String mIdeaPrice = "";
    private String mNewVersion = "";
    private String mNewUpdates = "";
    private String mContactNumber = "";
    private ArrayList<ConditionChannel> mConditionChannelList = new ArrayList<>();
    private ImageInfo mIndexImage = new ImageInfo();
    private ArrayList<NewsType> mNewsTabList = new ArrayList<>();
    private SurveyInfo mSurvey = new SurveyInfo();
    private String mSimilarProblemHint = "";
    private String mRefundHint = "";
    /**
     * The default of 6 matches the fallback fromJSONObject uses for problem_price, so a config
     * without that key reads the same as a fresh instance.
     */
    private int mProblemPrice = 6;
    /**
     * The refresh counter is changed by addRefreshTimes, resetRefreshTimes and fromJSONObject, and
     * is carried under refreshed_times. The refresh date is set through setRefreshedDate and
     * carried under refreshed_data.
     */
    private int mRefreshTimes;
    private int mRefreshedDate;

    public AppConfig() {
    }

    public final void addRefreshTimes() {
        this.mRefreshTimes++;
    }

    public final void resetRefreshTimes() {
        this.mRefreshTimes = 0;
    }

    /**
     * Overwrites this instance from json and returns it for chaining. Missing keys fall back to 0,
     * an empty string, 6 for the problem price, or an empty list, and PriceInfo keeps its defaults
     * when its object is absent. A JSONException, for example from an array element that is not an
     * object, ends parsing at that point. The instance is then returned with the fields assigned
     * so far and earlier values for the rest, and the exception does not reach the caller.
     */
    public final AppConfig fromJSONObject(JSONObject json) {
        try {
            this.mRefreshedDate = json.optInt(REFRESHED_DATE, 0);
            this.mRefreshTimes = json.optInt(REFRESHED_TIMES);
            // Each list is replaced by a new one before it is filled, so parsing twice does not
            // append to the previous entries.
            this.mClinicList = new ArrayList<>();
            JSONArray clinicArray = json.optJSONArray(CLINIC_LIST);
            if (clinicArray != null) {
                for (int i = 0; i < clinicArray.length(); i++) {
                    // ClinicInfo.fromJSONObject catches its own JSONException, so a clinic missing
                    // tag_keywords or doctor_recommends is still added with whatever it managed to
                    // parse.
                    this.mClinicList.add(new ClinicInfo().fromJSONObject(clinicArray.getJSONObject(i)));
                }
            }
            this.mClinicDisclaimerInfo = json.optString(CLINIC_DISCLAIMER_INFO, "");
            this.mAskWelcomeInfo = json.optString(ASK_WELCOME_INFO, "");
            this.mSymptomDescInfo = json.optString(SYMPTOM_DESC_INFO, "");
            this.mHealthInfoNoDiseaseInfo = json.optString(HEALTH_INFO_NO_DISEASE_INFO, "");
            this.mClinicSupportPrices = new PriceInfo().fromJSONObject(json.optJSONObject(CLINIC_SUPPORT_PRICES));
            this.mSimilarProblemHint = json.optString(SIMILAR_PROBLEM_HINT, "");
            this.mRefundHint = json.optString(CHOOSE_PAY_PRICE_INFO, "");
            this.mLoadingImage = json.optString(LOADING_IMAGE_URL, "");
            this.mIdeaPrice = json.optString(IDEA_PIRCE_STRING, "");
            this.mNewUpdates = json.optString(NEW_UPDATES, "");
            this.mNewVersion = json.optString(NEW_VERSION, "");
            this.mContactNumber = json.optString(CONTACT_NUMBER, "");
            this.mProblemPrice = json.optInt(PROBLEM_PRICE, 6);
            this.mIndexImage = new ImageInfo().fromJSONObject(json.optJSONObject(INDEX_IMAGE));
            JSONArray conditionJsonArray = json.optJSONArray(CONDITION_CHANNEL_LIST);
            this.mConditionChannelList = new ArrayList<>();
            if (conditionJsonArray != null) {
                for (int i = 0; i < conditionJsonArray.length(); i++) {
                    this.mConditionChannelList.add(new ConditionChannel().fromJSONObject(conditionJsonArray.getJSONObject(i)));
                }
            }
            this.mSurvey = new SurveyInfo().fromJSONObject(json.optJSONObject(SURVEY));
            this.mNewsTabList = new ArrayList<>();
            JSONArray tabJsonArray = json.optJSONArray(NEWS_TABS);
            if (tabJsonArray != null) {
                for (int i = 0; i < tabJsonArray.length(); i++) {
                    this.mNewsTabList.add(new NewsType().fromJSONObject(tabJsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
        }
        return this;
    }

    public final String getAskWelcomeInfo() {
        return this.mAskWelcomeInfo;
    }

    public final String getClinicDisclaimerInfo() {
        return this.mClinicDisclaimerInfo;
    }

    public final ArrayList<ClinicInfo> getClinicList() {
        return this.mClinicList;
    }

    public final PriceInfo getClinicSupportPrices() {
        return this.mClinicSupportPrices;
    }

    public final ArrayList<ConditionChannel> getConditionChannelList() {
        return this.mConditionChannelList;
    }

    public final String getContactNumber() {
        return this.mContactNumber;
    }

    public final String getHealthInfoNoDiseaseInfo() {
        return this.mHealthInfoNoDiseaseInfo;
    }

    public final String getIdeaPrice() {
        return this.mIdeaPrice;
    }

    public final ImageInfo getIndexImage() {
        return this.mIndexImage;
    }

    public final String getLoadingImage() {
        return this.mLoadingImage;
    }

    public final String getNewUpdates() {
        return this.mNewUpdates;
    }

    public final String getNewVersion() {
        return this.mNewVersion;
    }

    public final ArrayList<NewsType> getNewsTabList() {
        return this.mNewsTabList;
    }

    public final int getProblemPrice() {
        return this.mProblemPrice;
    }

    public final int getRefreshTimes() {
        return this.mRefreshTimes;
    }

    public final int getRefreshedDate() {
        return this.mRefreshedDate;
    }

    public final String getRefundHint() {
        return this.mRefundHint;
    }

    public final String getSimilarProblemHint() {
        return this.mSimilarProblemHint;
    }

    public final SurveyInfo getSurvey() {
        return this.mSurvey;
    }

    public final String getSymptomDescInfo() {
        return this.mSymptomDescInfo;
    }

    public final void setRefreshedDate(int time) {
        this.mRefreshedDate = time;
    }

    /**
     * Builds a JSON object with the same keys fromJSONObject reads, so the result can be fed back
     * into fromJSONObject. Lists are written as arrays in list order, with empty lists as empty
     * arrays. Nested objects go through their own serializers, and clinics use
     * ClinicInfo.getJSONObject. If a put throws JSONException, the object filled up to that point
     * is returned instead of the exception.
     */
    public final JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put(REFRESHED_DATE, this.mRefreshedDate);
            result.put(REFRESHED_TIMES, this.mRefreshTimes);
            JSONArray clinicArray = new JSONArray();
            for (int i = 0; i < this.mClinicList.size(); i++) {
                clinicArray.put(this.mClinicList.get(i).getJSONObject());
            }
            result.put(CLINIC_LIST, clinicArray);
            result.put(CLINIC_DISCLAIMER_INFO, this.mClinicDisclaimerInfo);
            result.put(ASK_WELCOME_INFO, this.mAskWelcomeInfo);
            result.put(SYMPTOM_DESC_INFO, this.mSymptomDescInfo);
            result.put(HEALTH_INFO_NO_DISEASE_INFO, this.mHealthInfoNoDiseaseInfo);
            result.put(CLINIC_SUPPORT_PRICES, this.mClinicSupportPrices.toJSONObject());
            result.put(SIMILAR_PROBLEM_HINT, this.mSimilarProblemHint);
            result.put(CHOOSE_PAY_PRICE_INFO, this.mRefundHint);
            result.put(LOADING_IMAGE_URL, this.mLoadingImage);
            result.put(IDEA_PIRCE_STRING, this.mIdeaPrice);
            result.put(NEW_VERSION, this.mNewVersion);
            result.put(NEW_UPDATES, this.mNewUpdates);
            result.put(CONTACT_NUMBER, this.mContactNumber);
            result.put(SURVEY, this.mSurvey.toJSONObject());
            result.put(PROBLEM_PRICE, this.mProblemPrice);
            JSONArray conditionArray = new JSONArray();
            for (int i = 0; i < this.mConditionChannelList.size(); i++) {
                conditionArray.put(this.mConditionChannelList.get(i).toJSONObject());
            }
            result.put(CONDITION_CHANNEL_LIST, conditionArray);
            JSONArray tabArray = new JSONArray();
            for (int i = 0; i < this.mNewsTabList.size(); i++) {
                tabArray.put(this.mNewsTabList.get(i).toJSONObject());
            }
            result.put(NEWS_TABS, tabArray);
            result.put(INDEX_IMAGE, this.mIndexImage.toJSONObject());
            return result;
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Returns the text of toJSONObject, rebuilt on every call.
     */
    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
