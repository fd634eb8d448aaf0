// Stand-in for the old AMap location SDK's AMapLocation: a plain android.location.Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) { super(provider); }
}
