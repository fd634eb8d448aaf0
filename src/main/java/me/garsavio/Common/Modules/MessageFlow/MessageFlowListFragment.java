/*
 * Shows the message stream: it loads PushMessage rows from "/api/message/list", caches them
 * through MsgHistoryCache, and adds a local step counter row. It keeps a per-plan "last read tip"
 * record in preferences, and preProcessData and the click listener consult and update it to decide
 * each row's new flag. Assistant messages use a stored last-opened time instead. After a load and
 * after each click, the count of new rows is sent as a local "badges" broadcast. Broadcast actions
 * refresh the list on login or subscription changes, and update the step counter row in place.
 */
package me.garsavio.Common.Modules.MessageFlow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Modules.HealthTools.HealthToolsListActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Modules.MessageFlow.history.MsgHistoryCache;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.medical.PushMessage;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.ObjectListRequest;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr = "fragment_messageflow_list")
public class MessageFlowListFragment extends RemoteDataList2Fragment {

    /**
     * Login prompt; onResume shows it only when no user is logged in.
     */
    @ViewBinding(idStr = "message_layout_login")
    private View mLoginLayout;

    /**
     * Held so the step counter row can be refreshed without a reload. It stays null until
     * preProcessData has run once.
     */
    private PushMessage mStepCounterMessage = null;

    private static final String KEY_READ = "read_contents";

    /**
     * Keeps at most one pair per plan: any existing pair for planId is removed before the new one
     * is appended. For example, stored "3;7;5;2" followed by addToHasRead(3, 9) becomes "5;2;3;9".
     * The preferences file is named by this class's canonical name.
     */
    protected void addToHasRead(int planId, int tipId) {
        List<Pair<Integer, Integer>> allContents = this.getAllReadContent();
        for (Pair<Integer, Integer> p : allContents)
            if (p.first == planId) {
                allContents.remove(p);
                break;
            }
        allContents.add(new Pair<Integer, Integer>(planId, tipId));
        // stored as "planId;tipId;planId;tipId..."
        String[] strings = new String[2 * allContents.size()];
        for (int i = 0; i < allContents.size(); i++) {
            strings[2 * i] = "" + allContents.get(i).first;
            strings[2 * i + 1] = "" + allContents.get(i).second;
        }
        PreferenceUtils.setTo(this.getAppContext(), this.getClass()
                .getCanonicalName(), KEY_READ, TextUtils.join(";", strings));
    }

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());
        adapter.setHolderForObject(PushMessage.class,
                MessageItemViewHolder.class);
        return adapter;
    }

    /**
     * Reads the record written by addToHasRead. An empty string gives an empty list, and an odd
     * trailing token is dropped by splits.length / 2. A pair that fails to parse is logged and
     * skipped, and the rest are still read.
     */
    protected List<Pair<Integer, Integer>> getAllReadContent() {
        ArrayList<Pair<Integer, Integer>> allPair = new ArrayList<Pair<Integer, Integer>>();
        String string = PreferenceUtils.getFrom(this.getAppContext(), this
                .getClass().getCanonicalName(), KEY_READ, "");
        String[] splits = TextUtils.split(string, ";");
        for (int i = 0; i < splits.length / 2; i++)
            try {
                allPair.add(new Pair<Integer, Integer>(Integer
                        .parseInt(splits[2 * i]), Integer
                        .parseInt(splits[2 * i + 1])));
            } catch (Exception e) {
                e.printStackTrace();
            }
        return allPair;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int count) {
        // The start offset only shapes the inner callback. BadgeBroadcastCallback adds the badge
        // broadcast after each successful load.
        HttpOperation.OperationCallback callback = getWebOperationCallback(start);
        return new ObjectListRequest("/api/message/list", PushMessage.class,
                new BadgeBroadcastCallback(this, callback));
    }

    @Override
    protected boolean useDefaultActionBar() {
        return false;
    }

    /**
     * The same literal key is written by MessageItemClickListener when an assistant message is
     * opened.
     */
    private static final String KEY_ZHUSHOU_TIME = "MessageFlowListFragment.Zhushou.LastTime";

    /**
     * Counts every PushMessage row with its new flag set and skips rows of any other type. It then
     * sends the count as extra "num" on a local "badges" broadcast. With no new rows the count
     * sent is 0.
     */
    final void sendBadgeBroadcast() {
        int count = getListView().getAdapter().getCount(), badgeCnt = 0;
        for (int i = 0; i < count; i++) {
            Object object = getListView().getAdapter().getItem(i);
            if (object instanceof PushMessage) {
                if (((PushMessage) object).hasNew())
                    badgeCnt++;
            }
        }
        Intent intent = new Intent("badges");
        intent.putExtra("num", badgeCnt);
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
    }
    
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new MessageItemClickListener(this);
    }

    @Override
    protected List<?> restoreListData() {
        return new MsgHistoryCache().getLocalData();
    }

    @Override
    protected void saveListData(List<?> data) {
        // The list handed in must be an ArrayList, or this cast throws.
        new MsgHistoryCache().setLocalData((ArrayList) data);
    }

    @MethodId(idStr = "message_layout_login")
    protected void gotoLogin(View v) {
        ActivityNavigator.open(this, RegisterSelectionActivity.class,
                "c000",
                this.getString(AppResources.StringRes.register_selection_reg_coins));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getListView().setDivider(
                new ColorDrawable(this.getResources().getColor(
                        AppResources.ColorRes.listview_divider_40)));
        getListView().setDividerHeight(1);
    }

    /**
     * Reloads the list so the login prompt and subscription-driven rows reflect the new state.
     */
    @Action(action = { "login_changed", "plan_subscribed" })
    protected void onLoginStatusChanged(Context ctx, Intent intent) {
        loadDataList(false, false);
    }
    
    @Action(action = { "STEP_COUNTER_STEPS_VISITED" })
    protected void onStepCounterActivityVisited(Context ctx, Intent intent) {
        // Nothing is done before the first load has created the step counter row.
        if (mStepCounterMessage != null) {
            StepCounterManager manager = StepCounterManager.sharedInstance();
            // The row's text follows the badge: the manager's push text while there is something
            // new, the fixed default text otherwise.
            mStepCounterMessage.setHasNew(manager.hasNewBadge(ctx));
            if (mStepCounterMessage.hasNew())
                mStepCounterMessage.setMessage(manager.getPushMessage(ctx));
            else
                mStepCounterMessage.setMessage("查看今日步行数、热量消耗");
            // Needed because the row object was changed in place and the list would otherwise keep
            // showing the old text.
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean silenceLoad() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserAccount.getUser(this.getAppContext()).isLoggedIn())
            mLoginLayout.setVisibility(View.GONE);
        else {
            mLoginLayout.setVisibility(View.VISIBLE);
        }
        
        this.getGarsavioActionBar().setTitle(AppResources.StringRes.messages_flow_title);
        this.getGarsavioActionBar().showNaviBtn(true);
        // The navigation button is rebuilt on every resume, so it always points to the health
        // tools list.
        this.getGarsavioActionBar().setNaviBtnWithBackground(AppResources.DrawableRes.button_bkg_green_40,
                this.getString(AppResources.StringRes.health_tools_title),
                new GotoHealthToolsListener(this));
    }

    final void gotoHealthTools() {
        ActivityNavigator.open(this, HealthToolsListActivity.class);
    }

    @Override
    protected void preProcessData(List<?> outerList) {
        super.preProcessData(outerList);
        // The list must be an ArrayList of PushMessage, because the step counter row is added and
        // the list is sorted in place.
        ArrayList<PushMessage> list = (ArrayList<PushMessage>) outerList;
        for (PushMessage pm : list) {
            if (pm.getContent() != null && pm.getContent().getTip() != null) {
                // Re-read for each message, because addToHasRead below can change the stored
                // record during the loop.
                List<Pair<Integer, Integer>> contents = this.getAllReadContent();
                for (Pair<Integer, Integer> p : contents) {
                    // A stored pair with the same tip clears the new flag. A different tip for a
                    // known plan replaces the pair but leaves this load's flag as it is, so the
                    // row still shows as new now and will be cleared on the next load if the
                    // server returns the same tip. Plans with no stored pair are not recorded
                    // here.
                    if (pm.getContent().getPlanId() == p.first) {
                        if (pm.getContent().getTip().getTipId() == p.second) {
                            pm.setHasNew(false);
                        } else {
                            addToHasRead(pm.getContent().getPlanId(), pm
                                    .getContent().getTip().getTipId());
                        }
                    }
                }
            }

            if (!pm.getType().equals("GARSAVIO_ZHUSHOU")) {
                // Any new message that is not an assistant message sets the health plan push
                // manager's subscribed flag.
                if (pm.hasNew())
                    HealthPlanPushManager.getInstance().setHasSubcribed(
                            getAppContext(), true);
            } else {
                String ltime = PreferenceUtils.get(getAppContext(),
                        KEY_ZHUSHOU_TIME, "");
                // Times are compared as strings. An empty stored time sorts before any non-empty
                // time, so the first assistant message ever seen is marked new.
                if (ltime.compareTo(pm.getMessageTime()) < 0) {
                    pm.setHasNew(true);
                    // The loop goes on, so messages after an unread GARSAVIO_ZHUSHOU item still
                    // get read-state processing.
                    continue;
                }
            }
        }
        
        // The step counter row is added after the loop, so read-state handling never touches it.
        // Sorting then places it by its own time.
        mStepCounterMessage = PushMessage.retriveStepCounterMessageFlow(getActivity());
        list.add(mStepCounterMessage);
        Collections.sort(list, new MessageTimeComparator(this));
    }
}
