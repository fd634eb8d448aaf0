/*
 * Rebuilds the health program list from a response map that holds a "subscribed" list and a
 * "recommend" list. Subscribed programs are flagged and shown under the group "top", and
 * recommendations get their own titled group only when there are any.
 */
package me.garsavio.Common.Activities.MediaCenter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.garsavio.Common.Activities.Base.RefreshableNLoadMoreListActivity40;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.View.ListStatusHelper;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.GarsavioDoctor.AppResources;

final class ProgramListCallback extends RefreshableNLoadMoreListActivity40<HealthProgram>.ListLoadCallback40 {

    final HealthProgramListActivity activity;

    ProgramListCallback(HealthProgramListActivity activity) {
        // This is a qualified superclass call: the base callback is an inner class of the list
        // activity, so it needs the enclosing activity instance.
        activity.super(false);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        try {
            Map data = (Map)result.getData();
            List subscribed = (List)data.get("subscribed");
            Iterator iterator = subscribed.iterator();

            while(iterator.hasNext()) {
                HealthProgram program = (HealthProgram)iterator.next();
                // Each subscribed item is flagged before it is added to the adapter.
                program.setSubscribe(true);
                LogUtil.debug(program.getTitle());
            }

            List recommend = (List)data.get("recommend");
            this.activity.mAdapter.clear();
            this.activity.mAdapter.addGroup("top", subscribed);
            if(recommend.size() > 0) {
                this.activity.mAdapter.addGroup(this.activity.getString(AppResources.StringRes.health_program_extra_program), recommend);
            }

            this.activity.mCommonListView.setStatus(ListStatusHelper.ListStatus.IDLE);
            this.activity.mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.debug(e);
        }

    }
}
