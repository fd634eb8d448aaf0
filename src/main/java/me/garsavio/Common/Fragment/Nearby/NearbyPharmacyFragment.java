/*
 * Lists pharmacies near the device through two chained requests. A point-of-interest search around
 * the stored coordinates fills mPharmacyList; its points are then sent in list order for
 * coordinate conversion, and PharmacyCoordCallback writes the converted positions back, computes
 * each distance from the device and sorts the list. Only that sorted list reaches the base class's
 * callback, so the adapter shows no pharmacies until both requests succeed.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.medical.location.GeoPoint;
import me.garsavio.Common.medical.nearby.ItemWithDistance;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.S2GpsRequest;
import me.garsavio.Common.request2.MapPoiSearchRequest;
import me.garsavio.Common.CellView.location.ItemDistanceCell;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;

public class NearbyPharmacyFragment extends NearbyDataListFragment<ItemWithDistance> {
    /**
     * Shared with PharmacyCoordCallback, which updates it by index and sorts it in place, so its
     * order must not change between the two requests.
     */
    ArrayList<ItemWithDistance> mPharmacyList = new ArrayList<>();

    protected final class PharmacyLoadCallback implements HttpOperation.OperationCallback {
        public PharmacyLoadCallback() {
        }

        @Override
        public final void operationExecutedFailed(HttpOperation op, Exception exception) {
            NearbyPharmacyFragment.this.setListStatus(ListState.STATE_ERROR, R.string.listview_load_data_failed_and_retry);
        }

        @Override
        public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
            List data = (List) result.getData();
            // Clearing before addAll replaces any earlier result instead of appending to it.
            NearbyPharmacyFragment.this.mPharmacyList.clear();
            NearbyPharmacyFragment.this.mPharmacyList.addAll(data);
            NearbyPharmacyFragment.this.convertCoord();
        }
    }

    protected void convertCoord() {
        ArrayList<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < this.mPharmacyList.size(); i++) {
            points.add(this.mPharmacyList.get(i).getPoint());
        }
        // The base callback for start 0 receives the final sorted list.
        HttpOperation.OperationCallback op = super.getWebOperationCallback(0);
        getScheduler().sendOperation(new S2GpsRequest(points, new PharmacyCoordCallback(this, op)));
    }

    // Rough planar distance in kilometres between two coordinates given in degrees.
    final double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double dx = (lon1 * 100000.0d) - (lon2 * 100000.0d);
        double dy = (100000.0d * lat1) - (100000.0d * lat2);
        // Degrees scale by 100000, then the length is multiplied by 1.1 and divided by 1000. A
        // latitude gap of 0.01 degrees gives dy = 1000, so the result is 1.1 * 1000 / 1000 = 1.1
        // km.
        return (1.1d * Math.sqrt((dx * dx) + (dy * dy))) / 1000.0d;
    }

    @Override
    protected SectionAdapter<ItemWithDistance> getListAdapter() {
        return new ViewSetAdapter<>(getActivity(), new ItemDistanceCell());
    }

    @Override
    protected HttpOperation getLoadDataWebOperation(int start, int size) {
        return new MapPoiSearchRequest(getLongitude(), getLatitude(), new PharmacyLoadCallback());
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new PharmacyItemClickListener(this);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        enableLoadMore(false);
        enablePullRefresh(false);
    }
}
