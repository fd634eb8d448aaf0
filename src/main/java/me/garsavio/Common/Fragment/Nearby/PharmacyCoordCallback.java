/*
 * Receives the converted pharmacy coordinates, writes them back into the fragment's list by index,
 * fills in each pharmacy's distance from the device, sorts the list and hands it to the wrapped
 * base callback. A failed request is passed straight on as a failure.
 */
package me.garsavio.Common.Fragment.Nearby;

import java.util.Collections;

import me.garsavio.Common.medical.location.GeoPoint;
import me.garsavio.Common.net.HttpOperation;

import org.json.JSONArray;

final class PharmacyCoordCallback implements HttpOperation.OperationCallback {
    final NearbyPharmacyFragment fragment;
    final HttpOperation.OperationCallback callback;

    PharmacyCoordCallback(NearbyPharmacyFragment parent, HttpOperation.OperationCallback operationCallback) {
        this.fragment = parent;
        this.callback = operationCallback;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        try {
            // Each entry is a [longitude, latitude] pair for the pharmacy at the same index.
            JSONArray arr = new JSONArray((String) result.getData());
            // Entry i updates mPharmacyList item i, so the response must list points in the order
            // convertCoord sent them.
            for (int i = 0; i < arr.length(); i++) {
                JSONArray loc = arr.optJSONArray(i);
                this.fragment.mPharmacyList.get(i).getPoint().setLatitude(loc.optDouble(1));
                this.fragment.mPharmacyList.get(i).getPoint().setLongitude(loc.optDouble(0));
                GeoPoint pt = this.fragment.mPharmacyList.get(i).getPoint();
                double _distance = this.fragment.getDistance(this.fragment.getLongitude(), this.fragment.getLatitude(), pt.getLongitude(), pt.getLatitude());
                this.fragment.mPharmacyList.get(i).setDistance(_distance);
            }
        } catch (Exception e) {
            operationExecutedFailed(operation, null);
        }
        // Sorting uses the natural ordering of ItemWithDistance.
        Collections.sort(this.fragment.mPharmacyList);
        this.callback.operationExecutedSuccess(operation, new HttpOperation.OperationResult(this.fragment.mPharmacyList));
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        // The original exception is not forwarded; the wrapped callback receives null.
        this.callback.operationExecutedFailed(op, null);
    }
}
