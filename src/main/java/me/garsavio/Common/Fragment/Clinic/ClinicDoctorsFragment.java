/*
 * Shows one clinic's doctors as a paged remote list. Each page is fetched with a request built
 * from the clinic id, the offset and the page size. Each DoctorInfo row is drawn by
 * ClinicDoctorCell, and a tap opens that doctor's page through ClinicDoctorItemClickListener.
 */
package me.garsavio.Common.Fragment.Clinic;

import android.widget.AdapterView;

import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.cell.ClinicDoctorCell;
import me.garsavio.Common.model.DoctorInfo;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ClinicDoctorListRequest;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

public class ClinicDoctorsFragment extends RemoteDataList2Fragment {
    /**
     * Bound from key f2; if nothing is bound it stays -1, and that value goes into the request
     * unchanged.
     */
    @PrefKey(key = "f2")
    protected int mClinicId = -1;

    @Override
    protected MultiTypeListAdapter getListAdapter() {
        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(getActivity());
        multiTypeListAdapter.setHolderForObject(DoctorInfo.class, ClinicDoctorCell.class);
        return multiTypeListAdapter;
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int offset, int pagesize) {
        // The callback is built for this offset, so each response is tied to the page that asked
        // for it.
        return new ClinicDoctorListRequest(this.mClinicId, offset, pagesize, getWebOperationCallback(offset));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new ClinicDoctorItemClickListener(this);
    }
}
