/*
 * Lists the tips of one health plan that are already due. It fetches every plan changed since the
 * last stored update date, keeps only the tips the subscription's day count has reached, and sorts
 * them. Cached plans are searched for this plan's id on restore; when no cache exists or the plan
 * is missing, the update date is reset so that the next request fetches everything. A list is
 * saved and the date advanced only when a non-empty list arrives.
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.Modules.HealthPlan.model.Plan;
import me.garsavio.Common.Modules.HealthPlan.model.Plan.PlanTip;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

public class HealthPlanTipsFragment extends RemoteDataList2Fragment {
    /**
     * Holds the date of the last saved list as yyyy-MM-dd; it is sent as last_time, and
     * "1970-01-01" is the default and reset value.
     */
    private static final String KEY_UPDATE = "health_plan_tips_update_time";
    private View mHeaderView;
    String mPlanId;
    String mPlanType;
    /**
     * saveListData persists this field, not the list it receives, so it must hold the full plan
     * list by the time saving happens.
     */
    ArrayList<Plan> mPlansList;

    protected String getLastUpdateTime() {
        return PreferenceUtils.get(this.getAppContext(), KEY_UPDATE, "1970-01-01");
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this.getAppContext());
        adapter.setHolderForObject(PlanTip.class, PlanTipCell.class);
        adapter.addHeader(this.mHeaderView);
        return adapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int batchSize) {
        HttpOperation.OperationCallback callback = this.getWebOperationCallback(start);
        // The fragment's own callback for this start position is wrapped in PlansLoadCallback,
        // which receives the parsed plans first.
        return new HealthPlanListOperation(this.getLastUpdateTime(), new PlansLoadCallback(this, callback));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new TipItemClickListener(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        this.getListView().setDividerHeight(0);
        this.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    protected void preProcessData(List list) {
        super.preProcessData(list);
        // number of days since subscribing, counting the first day as 1
        int day = 1;
        ProgramPlan program = HealthPlanPushManager.getInstance().getProgramByPlanId(this.mPlanId);
        if(program != null) {
            String subscribedDate = program.getSubscribedDate();
            try {
                // Seconds elapsed since the subscription date are divided by 86400 and truncated,
                // then 1 is added: 2 days and 5 hours after subscribing gives 190800 / 86400 =
                // 2.2, so day 3. The date is parsed in the device's default time zone.
                day = ((int)((new Date().getTime() / 1000 - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(subscribedDate).getTime() / 1000) / 86400.0)) + 1;

            }
            catch(Exception e) {
                // an unreadable date counts as the first day
            }
        }

        // keep only the tips that are already due
        ArrayList visibleTips = new ArrayList();
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            // Items that are not PlanTip are dropped, and so is any tip whose day is later than
            // the current day.
            if(!(item instanceof PlanTip) || ((PlanTip)item).getDate() > day) {
                continue;
            }

            visibleTips.add(0, ((PlanTip)item));
        }

        // Tips are inserted at the front, which reverses them, but the sort then decides the final
        // order.
        Collections.sort(visibleTips, new TipDateComparator(this));
        list.clear();
        list.addAll(visibleTips);
    }

    protected void resetLastUpdateTime() {
        PreferenceUtils.set(this.getAppContext(), KEY_UPDATE, "1970-01-01");
    }

    @Override
    protected List restoreListData() {
        List plans = super.restoreListData();
        // No cached data: reset the update date so that the next request asks for the full list.
        if(plans == null) {
            this.resetLastUpdateTime();
            return null;
        }

        int i;
        for(i = 0; i < plans.size(); ++i) {
            // The plan id is compared as a string, so a numeric id matches mPlanId's text form;
            // the matching plan's type is kept and its tips become the list.
            if(String.valueOf(((Plan)plans.get(i)).getPlanId()).equals(this.mPlanId)) {
                this.mPlanType = ((Plan)plans.get(i)).getPlanType();
                return ((Plan)plans.get(i)).getTipList();
            }
        }

        this.resetLastUpdateTime();
        return null;
    }

    @Override
    protected void saveListData(List list) {
        // An empty result neither overwrites the cache nor advances the update date, so the next
        // request uses the same last_time.
        if(list.size() > 0) {
            super.saveListData(this.mPlansList);
            this.updateLastUpdateTime();
        }
    }

    public void setHeaderView(View view) {
        this.mHeaderView = view;
    }

    public void setPlanId(String planId) {
        this.mPlanId = planId;
    }

    @Override
    protected boolean silenceLoad() {
        return true;
    }

    protected void updateLastUpdateTime() {
        // Stores today's date in the same yyyy-MM-dd form as the reset value.
        PreferenceUtils.set(this.getAppContext(), KEY_UPDATE, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }
}
