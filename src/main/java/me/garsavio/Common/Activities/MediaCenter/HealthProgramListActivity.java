/*
 * Shows the health program list through HealthProgramAdapter as a fixed list, with
 * pull-to-refresh, load-more and long clicks turned off once the content view exists. Each load
 * sends a HealthProgramListRequest whose results go to ProgramListCallback.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.os.Bundle;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.RefreshableNLoadMoreListActivity40;
import me.garsavio.Common.healthprogram.HealthProgramAdapter;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.HealthProgramListRequest;
import me.garsavio.Common.Utility.RefreshPolicy;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.router.Route;

@Route(url="garsavio://mediacenter/healthprogram_list/")
public class HealthProgramListActivity extends RefreshableNLoadMoreListActivity40<HealthProgram>
{
    @Override
    protected SectionAdapter<HealthProgram> getListAdapter()
    {
        return new HealthProgramAdapter(this);
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int startIndex, int length)
    {
        // startIndex and length are not passed on, so every load sends the same request.
        return new HealthProgramListRequest(new ProgramListCallback(this));
    }

    @Override
    protected void onContentViewSet()
    {
        super.onContentViewSet();
        this.mCommonListView.getListView().setRefreshEnabled(false);
        this.mCommonListView.getListView().setLoadMoreEnabled(false);
        this.mCommonListView.getListView().setLongClickable(false);
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState)
    {
        super.onContinueCreate(savedInstanceState);
        setTitle(AppResources.StringRes.health_program_list_title);
    }

    @Override
    protected void onResume()
    {
        // On each resume the list is reloaded only when RefreshPolicy flags HEALTH_PROGRAM_LIST,
        // and that load starts before super.onResume runs.
        if (RefreshPolicy.isRefresh(RefreshPolicy.RefreshKey.HEALTH_PROGRAM_LIST))
            loadDataList(false, false);
        super.onResume();
    }
}
