/*
 * Keeps a locally cached list of subscribed health program plans and works out which plan tip
 * should be pushed next. The list is saved as a JSON array string through the LocalDataManager
 * base and is fetched from the server again only while a shared preference flag is raised;
 * setHasChange and setHasSubcribed raise it. The lookup methods scan the cached plans and their
 * tip lists. The scheduling methods turn each tip into a time, the plan's subscribed date plus the
 * tip's day offset, and pick the earliest time that passes the bounds.
 */
package me.garsavio.Common.favor;

import android.content.Context;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import me.garsavio.Common.cache.LocalDataManager;
import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.network.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HealthPlanPushManager extends LocalDataManager<ArrayList<ProgramPlan>> {
    private static HealthPlanPushManager sInstance = null;

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static HealthPlanPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new HealthPlanPushManager();
        }

        return sInstance;
    }

    @Override
    protected final String getDataFileName() {
        return "HealthPlanLocalPushManager";
    }

    @Override
    protected final String localDataToString(ArrayList<ProgramPlan> arrayList) {
        // Each plan becomes its own JSON object, in list order, so localDataFromString can rebuild
        // the list element by element.
        JSONArray jsonArray = new JSONArray();
        Iterator<ProgramPlan> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ProgramPlan programPlan = iterator.next();
            jsonArray.put(programPlan.toJSONObject());
        }

        return jsonArray.toString();
    }

    @Override
    protected final ArrayList<ProgramPlan> localDataFromString(String data) {
        ArrayList<ProgramPlan> arrayList = new ArrayList<ProgramPlan>();

        // Any failure, such as a malformed string or element, throws away the plans read so far
        // and yields an empty list rather than a partial one.
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int ix = 0; ix < jsonArray.length(); ix++) {
                JSONObject jsonObject = jsonArray.getJSONObject(ix);
                arrayList.add(((ProgramPlan) new ProgramPlan().fromJSONObject(jsonObject)));
            }
        } catch (Exception e) {
            arrayList = new ArrayList<ProgramPlan>();
        }

        return arrayList;
    }

    /**
     * The subscribed plans and their push tips, fetched again only after a subscription changed
     * (the "phpc" flag the subscribe screens raise); the listener stores them and lowers the flag.
     */
    @Override
    public final void getRemoteData(Context context, RemoteDataCallback remoteDataCallback) {
        // When the flag is false, no request is sent and remoteDataCallback is not called here.
        // The flag reads as false when it was never set.
        if (PreferenceUtils.get(context, "phpc", false).booleanValue()) {
            new ObjectRequest("/api/v4/health_program/local_push/", PlanList.class, HttpMethod.GET,
                    new HealthPlanPushListener(this, context, remoteDataCallback)).sendOperation(this.getScheduler(context));
        }
    }

    /** The reply of the plans request. */
    public static final class PlanList extends JSONableObject {
        @PrefField(key = "health_program_list")
        public ArrayList<ProgramPlan> mPlans;
    }

    /**
     * Raises the flag so that the next getRemoteData call fetches the plans.
     */
    public static void setHasChange(Context context) {
        setHasChange(context, true);
    }

    public static void setHasChange(Context context, boolean change) {
        PreferenceUtils.set(context, "phpc", change);
    }

    /**
     * Raises the refresh flag only when subscribing (change is true) while no plans are cached.
     * Unsubscribing, or a cache that already holds plans, leaves the flag untouched.
     */
    public final void setHasSubcribed(Context context, boolean change) {
        ArrayList<ProgramPlan> arrayList = this.getLocalData();
        int size = arrayList.size();
        new StringBuilder("set has subscribed ").append(change).append(", find local tip size ").append(size);
        if (change && size == 0) {
            setHasChange(context);
        }
    }

    /**
     * Returns the first tip with this id across all plans in list order, or null when none
     * matches; plans with a null tip list are skipped.
     */
    public final ProgramPlan.PlanTip getPlanTip(int id) {
        Iterator<ProgramPlan> iterator = this.getLocalData().iterator();

        while (iterator.hasNext()) {
            ProgramPlan programPlan = iterator.next();
            if (programPlan.getTipsList() != null) {
                Iterator<ProgramPlan.PlanTip> iterator2 = programPlan.getTipsList().iterator();
                while (iterator2.hasNext()) {
                    ProgramPlan.PlanTip planTip = iterator2.next();
                    if (planTip.getTipId() == id) {
                        return planTip;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Like getPlanTip, this skips a plan whose tip list is null.
     */
    public final ProgramPlan getProgram(int id) {
        Iterator<ProgramPlan> iterator = this.getLocalData().iterator();

        while (iterator.hasNext()) {
            ProgramPlan programPlan = iterator.next();
            if (programPlan.getTipsList() == null) {
                continue;
            }
            Iterator<ProgramPlan.PlanTip> iterator2 = programPlan.getTipsList().iterator();

            while (iterator2.hasNext()) {
                ProgramPlan.PlanTip planTip = iterator2.next();
                if (planTip.getTipId() == id) {
                    return programPlan;
                }
            }
        }

        return null;
    }

    /**
     * Returns the id of the plan that holds the tip, or -1 when no cached tip has that id.
     */
    public final int getProgramId(int tipId) {
        ArrayList<ProgramPlan> arrayList = this.getLocalData();
        Iterator<ProgramPlan> iterator = arrayList.iterator();

        while (iterator.hasNext()) {
            ProgramPlan programPlan = iterator.next();
            if (programPlan.getTipsList() == null) {
                continue;
            }
            Iterator<ProgramPlan.PlanTip> iterator2 = programPlan.getTipsList().iterator();

            while (iterator2.hasNext()) {
                ProgramPlan.PlanTip planTip = iterator2.next();
                if (planTip.getTipId() == tipId) {
                    return programPlan.getPlanId();
                }
            }
        }

        return -1;
    }

    /**
     * A tip's time is its plan's subscribed date, parsed as yyyy-MM-dd HH:mm:ss in the default
     * time zone, plus the tip's offset in days. A tip qualifies only if that time is strictly
     * after onTime and after now minus 43,200,000 ms (24*60*60*500, which is twelve hours). The
     * earliest qualifying tip wins, and on a tie the tip found first keeps its place. With no
     * qualifying tip, the pair holds null and new Date(0).
     */
    public final Pair<ProgramPlan.PlanTip, Date> getNextHealthTipByTime(long onTime) {
        ArrayList<ProgramPlan> arrayList = this.getLocalData();
        long minTime = 0l;
        ProgramPlan.PlanTip nextTip = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A null cache returns a pair of two nulls, unlike the no-match case, which returns a Date
        // of 0.
        if (arrayList == null) {
            return new Pair<ProgramPlan.PlanTip, Date>(null, null);
        }

        for (ProgramPlan programPlan : arrayList) {
            if (programPlan.getTipsList() != null) {
                for (ProgramPlan.PlanTip planTip : programPlan.getTipsList()) {
                    // A subscribed date that fails to parse skips only this tip; the date is
                    // parsed again for every tip of the plan.
                    try {
                        Date subcribedTime = sdf.parse(programPlan.getSubscribedDate());
                        if (subcribedTime != null) {
                            Calendar tipTime = Calendar.getInstance();
                            tipTime.setTime(subcribedTime);
                            tipTime.add(Calendar.DATE, planTip.getOffsetDays());

                            long planTipTime = tipTime.getTime().getTime();
                            // a minTime of 0 means no tip has been picked yet
                            if ((planTipTime > onTime) && (planTipTime > (new Date()).getTime() - 24l * 60 * 60 * 500) && (minTime == 0 || (minTime > 0 && planTipTime < minTime))) {
                                nextTip = planTip;
                                minTime = planTipTime;
                            }
                        }
                    } catch (ParseException e) {
                    }
                }
            }
        }

        return new Pair<ProgramPlan.PlanTip, Date>(nextTip, new Date(minTime));
    }

    /**
     * Finds the tip that follows the given one. The given tip's own time is passed as onTime, and
     * because the bound is strictly greater, the given tip and any tip due at the same moment are
     * excluded. For example, with offsets of 0, 3 and 7 days and the id of the 3-day tip, this
     * yields the 7-day tip, if that time is inside the twelve-hour bound.
     */
    public final Pair<ProgramPlan.PlanTip, Date> getNextHealthTipById(int id) {
        ProgramPlan.PlanTip planTipById = this.getPlanTip(id);
        //如果查询的id在本地数据里未定义，则返回最近提醒
        if (planTipById == null) {
            return this.getNextHealthTip();
        } else {
            ArrayList<ProgramPlan> arrayList = this.getLocalData();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            for (ProgramPlan plan : arrayList) {
                if (plan.getTipsList() != null) {
                    for (ProgramPlan.PlanTip tip : plan.getTipsList()) {
                        if (tip.getTipId() == id) {
                            Date thisTipDate = null;
                            try {
                                thisTipDate = sdf.parse(plan.getSubscribedDate());
                            } catch (ParseException e) {
                            }

                            StringBuilder dateLog;
                            (dateLog = new StringBuilder("date")).append(thisTipDate == null ? " is null" : " is not null");
                            if (thisTipDate != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(thisTipDate);
                                // The offset comes from planTipById; this is the same tip as
                                // the loop's tip because both match the id.
                                calendar.add(Calendar.DATE, planTipById.getOffsetDays());
                                return this.getNextHealthTipByTime(calendar.getTime().getTime());
                            }
                        }
                    }
                }
            }

            // Reached when every plan holding a tip with this id has a subscribed date that cannot
            // be parsed.
            return this.getNextHealthTip();
        }
    }

    /**
     * An onTime of 0 leaves the twelve-hour bound as the only time test.
     */
    public final Pair<ProgramPlan.PlanTip, Date> getNextHealthTip() {
        return this.getNextHealthTipByTime(0l);
    }

    /**
     * Compares the plan id as text, so "7" matches plan 7 but "07" does not; a null planId matches
     * nothing.
     */
    public final ProgramPlan getProgramByPlanId(String planId) {
        Iterator<ProgramPlan> iterator = this.getLocalData().iterator();

        while (iterator.hasNext()) {
            ProgramPlan plan = iterator.next();
            if (String.valueOf(plan.getPlanId()).equals(planId)) {
                return plan;
            }
        }

        return null;
    }
}
