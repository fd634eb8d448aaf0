/*
 * Lists doctors fetched page by page from the server, choosing the cell layout by consultation
 * type and handing taps to ExpertsItemClickListener. Query, type and clinic are filled from the
 * "hp12", "z4" and "f2" bindings, and the hosting screen can also set clinic and sort through the
 * setters. Each load builds a new DoctorListWebOperation from the current fields, so values set
 * before a reload apply to the next request.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts;

import android.widget.AdapterView;

import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Modules.AskDoctor.Experts.cell.DoctorExpertCell;
import me.garsavio.Common.Modules.AskDoctor.Experts.cell.GraphExpertCell;
import me.garsavio.Common.Modules.AskDoctor.Experts.cell.TelephoneExpertCell;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class ExpertsListFragment extends RemoteDataList2Fragment {
    /**
     * These values match the consultation type codes that DoctorListWebOperation and
     * ExpertsItemClickListener interpret.
     */
    public static final int BY_CLINIC = 0;
    public static final int BY_PHONE = 2;
    public static final int BY_TEXT = 1;
    @PrefKey(key = "z4")
    protected int mConsultationType = 0;
    @PrefKey(key = "hp12")
    private String mQuery = null;
    @PrefKey(key = "f2")
    protected int mClinicId = 0;
    protected int mSortType = 0;

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity());
        // Any other type registers no holder for DoctorDetail.
        switch (this.mConsultationType) {
            case BY_CLINIC /*0*/:
                adapter.setHolderForObject(DoctorDetail.class, DoctorExpertCell.class);
                break;
            case BY_TEXT /*1*/:
                adapter.setHolderForObject(DoctorDetail.class, GraphExpertCell.class);
                break;
            case BY_PHONE /*2*/:
                adapter.setHolderForObject(DoctorDetail.class, TelephoneExpertCell.class);
                break;
        }
        return adapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int batchSize) {
        // Converts an item offset into a 1-based page number. For example, with a batch of 20,
        // start 0 gives page 1 and start 40 gives page 3. A batchSize of 0 would throw on the
        // division.
        return new DoctorListWebOperation(this.mQuery, this.mSortType, this.mConsultationType, this.mClinicId, (start / batchSize) + 1, getWebOperationCallback(start));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new ExpertsItemClickListener(this);
    }

    public void setClinicId(int clinicId) {
        this.mClinicId = clinicId;
    }

    public void setSortType(int sortType) {
        this.mSortType = sortType;
    }
}
