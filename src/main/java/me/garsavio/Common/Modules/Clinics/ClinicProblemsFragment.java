/*
 * Shows a paged list of doctor answers for one clinic, fetched with ClinicProblemListRequest using
 * the clinic id and keyword filter held in its @PrefKey fields. The base class asks for each page
 * with a start and batch size. ProblemCellHolder draws each DoctorAnswer, and ProblemClickListener
 * opens its detail, reading mClinicId and mAdapter directly.
 */
package me.garsavio.Common.Modules.Clinics;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ClinicProblemListRequest;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class ClinicProblemsFragment extends RemoteDataList2Fragment {
    @PrefKey(key = "f2")
    int mClinicId;
    @PrefKey(key = "f3")
    protected String mClinicName;
    @PrefKey(key = "z7")
    private String mKeywords;

    @Override // me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment
    public void forceReload() {
        super.forceReload();
        // Returns the list to its top after asking the base class to reload.
        getListView().smoothScrollToPosition(0);
    }

    @Override // me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(getActivity());
        multiTypeListAdapter.setHolderForObject(DoctorAnswer.class, ProblemCellHolder.class);
        return multiTypeListAdapter;
    }

    @Override // me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment
    public String getListTitle(boolean appending) {
        // Only the first page gets the section title; appended pages pass an empty one.
        return appending ? "" : getString(AppResources.StringRes.clinicproblem_relative_problem);
    }

    @Override // me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment
    protected HttpOperation getLoadDataWebOperation(int start, int batchSize) {
        return new ClinicProblemListRequest(this.mClinicId, start, batchSize, 1, this.mKeywords, getWebOperationCallback(start));
    }

    @Override // me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new ProblemClickListener(this);
    }

    @Override // me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment
    protected void initView(View view) {
        super.initView(view);
        getListView().setDividerHeight(0);
    }

    public void setClinicId(int clinicId) {
        this.mClinicId = clinicId;
    }

    public void setKeywords(String keywords) {
        // New keywords take effect on the next page request; nothing here reloads, so call
        // forceReload to refresh the list.
        this.mKeywords = keywords;
        LogUtil.logFlurry("clinicView", "tagName", keywords, "clinicName", this.mClinicName);
    }
}
