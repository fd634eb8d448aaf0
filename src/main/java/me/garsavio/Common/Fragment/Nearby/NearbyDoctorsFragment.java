/*
 * Lists doctors near the device, searching with a preference-bound key and the stored coordinates,
 * and sends taps to DoctorItemClickListener.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.NearbyDoctorSearchRequest;
import me.garsavio.Common.CellView.location.NearbyDoctorCell;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;

public class NearbyDoctorsFragment extends NearbyDataListFragment<NearbyDoctorSearchRequest.NearbyDoctor> {

    @PrefKey(key = "z7")
    private String mSearchKey;

    @Override
    protected int getBatchSize() {
        // Asks for up to 999999 rows per batch; paging is also switched off in initView.
        return 999999;
    }

    @Override
    protected SectionAdapter<NearbyDoctorSearchRequest.NearbyDoctor> getListAdapter() {
        return new ViewSetAdapter<>(getActivity(), new NearbyDoctorCell());
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int size) {
        // Longitude is passed before latitude, and start is handed on to the base class's
        // callback.
        return new NearbyDoctorSearchRequest(this.mSearchKey, getLongitude(), getLatitude(), getWebOperationCallback(start));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new DoctorItemClickListener(this);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        enableLoadMore(false);
        enablePullRefresh(false);
    }
}
