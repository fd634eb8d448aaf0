/*
 * Keeps the app's daily configuration in a local data file and serves its fields to callers, with
 * defaults for a few of them. getRemoteData sends at most one successful request a day through the
 * shared scheduler, and AppConfigListener saves the result or counts a failure. After a failure,
 * AppConfigRetryScheduler and AppConfigRetryRunnable call getRemoteData again five minutes later,
 * and shouldUpdate is checked again. Each getter rereads the file through getLocalData, so values
 * reflect the last save.
 */
package me.garsavio.Common.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.model.AppConfig;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.model.ConditionChannel;
import me.garsavio.Common.model.ImageInfo;
import me.garsavio.Common.model.NewsType;
import me.garsavio.Common.model.PriceInfo;
import me.garsavio.Common.model.SurveyInfo;
import me.garsavio.Common.request.DailyRequest;

import org.json.JSONObject;

public final class AppConfigManager extends LocalDataManager<AppConfig> {

    private static AppConfigManager sManager = null;

    public static AppConfigManager getInstance(){
        if (sManager==null){
            sManager = new AppConfigManager();
        }
        return sManager;
    }

    /**
     * The new thread only posts a delayed task to the main looper and then ends; the wait itself
     * happens on the main looper.
     */
    void scheduleRetry(Context context) {
        new Thread(new AppConfigRetryScheduler(this, context)).start();
    }

    /**
     * True when nothing is stored, or when the last refresh date is before today and fewer than
     * five attempts have been counted. After the fifth failure the listener stamps today's date,
     * so this stays false until the next day.
     */
    private boolean shouldUpdate(Context context) {
        AppConfig data = this.getLocalData();
        
        if (data == null)
            return true;
        
        if (data.getRefreshedDate() < TimeUtils.getTodayInt()
                && data.getRefreshTimes() < 5) {
            return true;
        }
        return false;
    }

    public String getAskWelcomeInfo() {
        return this.getLocalData().getAskWelcomeInfo();
    }

    public String getClinicDisclaimerInfo() {
        return this.getLocalData().getClinicDisclaimerInfo();
    }

    /**
     * Searches getClinicList, so entries from the default list are also found when no clinics are
     * stored; returns null when no id matches.
     */
    public ClinicInfo getClinicInfo(int clinicId) {
        ArrayList<ClinicInfo> clinics = this.getClinicList();
        if(clinics == null){
            return null;
        }
        for (ClinicInfo info : clinics) {
            if (info.getClinicId() == clinicId) {
                return info;
            }
        }
        return null;
    }

    /**
     * A null or empty stored list falls back to ClinicDefaults, so callers see the defaults until
     * a config with clinics is saved.
     */
    public ArrayList<ClinicInfo> getClinicList() {
        ArrayList<ClinicInfo> clinicList = this.getLocalData().getClinicList();
        if (clinicList == null || clinicList.size() == 0) {
            return ClinicDefaults.getDefaultClinic();
        }
        return clinicList;
    }

    public PriceInfo getClinicSupportPrices() {
        return this.getLocalData().getClinicSupportPrices();
    }

    public ArrayList<ConditionChannel> getConditionChannelList() {
        return this.getLocalData().getConditionChannelList();
    }

    public String getContactNumber() {
        return this.getLocalData().getContactNumber();
    }

    @Override
    protected String getDataFileName() {
        // Name of the data file that holds the serialized config; changing it means previously
        // saved config is no longer found.
        return "DailyRequestManager";
    }

    public String getHealthInfoNoDiseaseInfo() {
        return this.getLocalData().getHealthInfoNoDiseaseInfo();
    }

    public String getIdeaPrice() {
        String price = this.getLocalData().getIdeaPrice();
        // A null or empty stored value is replaced by a fixed default text.
        if (TextUtils.isEmpty(price)) {
            return "82.5%用户选择";
        }
        return price;
    }

    public ImageInfo getIndexImage() {
        return this.getLocalData().getIndexImage();
    }

    public String getLoadingImage() {
        return this.getLocalData().getLoadingImage();
    }

    public String getNewUpdates() {
        return this.getLocalData().getNewUpdates();
    }

    public String getNewVersion() {
        return this.getLocalData().getNewVersion();
    }

    /**
     * Same fallback rule as getClinicList, using the default news tabs.
     */
    public ArrayList<NewsType> getNewsTabList() {
        ArrayList<NewsType> tabList = this.getLocalData().getNewsTabList();
        if (tabList == null || tabList.size() == 0) {
            return ClinicDefaults.getDefaultNewsTabList();
        }
        return tabList;
    }

    public int getProblemPrice() {
        return this.getLocalData().getProblemPrice();
    }

    public String getRefundHint() {
        return this.getLocalData().getRefundHint();
    }

    @Override
    public void getRemoteData(Context context,
            me.garsavio.Common.cache.LocalDataManager.RemoteDataCallback callback) {
        // The callback is not used here; results go to AppConfigListener, which saves them instead
        // of reporting to a caller.
        if (this.shouldUpdate(context)) {
            this.getScheduler(context).sendOperation(
                    new DailyRequest(new AppConfigListener(this, context)));
        }
    }

    public String getSimilarProblemHint() {
        return this.getLocalData().getSimilarProblemHint();
    }

    public SurveyInfo getSurvey() {
        return this.getLocalData().getSurvey();
    }

    public String getSymptomDescInfo() {
        return this.getLocalData().getSymptomDescInfo();
    }

    /**
     * Any exception while parsing, such as from malformed stored text, yields a new AppConfig
     * instead of propagating.
     */
    @Override
    protected final AppConfig localDataFromString(String input) {
        AppConfig appConfig = null;
        try {
            JSONObject object = new JSONObject(input);
            appConfig = new AppConfig().fromJSONObject(object);
        } catch (Exception e) {
            appConfig = new AppConfig();
        }

        return appConfig;
    }

    @Override
    protected final String localDataToString(AppConfig data) {
        // The stored form is AppConfig's toString output, which localDataFromString reads back as
        // JSON.
        return data.toString();
    }

}
