/*
 * Lists hospitals near the device in one unpaged request built from the stored coordinates, and
 * opens a tapped hospital in a map app.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.medical.nearby.Hospital;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.NearbyHospitalRequest;
import me.garsavio.Common.CellView.location.PlaceDistanceCell;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;

public class NearbyHospitalFragment extends NearbyDataListFragment<Hospital> {
    @Override
    protected SectionAdapter<Hospital> getListAdapter() {
        return new ViewSetAdapter<>(getActivity(), new PlaceDistanceCell());
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int size) {
        // Longitude goes before latitude; start only reaches the base callback, and size is
        // unused.
        return new NearbyHospitalRequest(getLongitude(), getLatitude(), getWebOperationCallback(start));
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new HospitalItemClickListener(this);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        enableLoadMore(false);
        enablePullRefresh(false);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is off both here and through enableLoadMore(false) in initView.
        return false;
    }
}
