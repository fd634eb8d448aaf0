/*
 * Base for nearby lists that need the device position before they load. A load asked for before
 * any location fix is held back: the list shows a loading state, location updates start, and the
 * first usable fix stores the coordinates and replays the held load. After that, loads go straight
 * to the base class with the last stored coordinates, which subclasses read through getLatitude
 * and getLongitude.
 */
package me.garsavio.Common.Fragment.Nearby;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.b_2;

import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.Fragment.Base.RemoteDataListFragment;

public abstract class NearbyDataListFragment<T> extends RemoteDataListFragment<T> implements AMapLocationListener {
    private double mLatitude;
    private double mLongitude;
    private boolean mLocUpdated = false;
    private boolean mLoadRequested = false;
    private b_2 mAMapLocManager = null;

    private void startUpdateLoc() {
        this.mAMapLocManager.a();
        this.mAMapLocManager.a("lbs", this);
    }

    protected double getLatitude() {
        return this.mLatitude;
    }

    protected double getLongitude() {
        return this.mLongitude;
    }

    @Override
    protected void loadDataList(boolean isStart, boolean isLoadMore) {
        // Only loads before the first usable fix wait, since mLocUpdated is never set back to
        // false.
        if (!this.mLocUpdated) {
            setListStatus(ListState.STATE_LOADING);
            this.mLoadRequested = true;
            startUpdateLoc();
            return;
        }
        this.mLoadRequested = false;
        super.loadDataList(isStart, isLoadMore);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mAMapLocManager = b_2.a(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mAMapLocManager.a(this);
        this.mAMapLocManager.b();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        // A fix with latitude 0.001 or below is ignored, so a zero reading leaves the held load
        // waiting.
        if (amapLoc.getLatitude() > 0.001d) {
            this.mLocUpdated = true;
            this.mLatitude = amapLoc.getLatitude();
            this.mLongitude = amapLoc.getLongitude();
            if (this.mLoadRequested) {
                // The replay passes false for both flags, whatever the held call asked for.
                loadDataList(false, false);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
    }
}
