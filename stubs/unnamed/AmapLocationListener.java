// Stand-in for AMap's location listener of its old location client (not served): an Android
// LocationListener that also gets the AMapLocation results of LocationHelper.
package unnamed;

import android.location.LocationListener;

import com.amap.api.location.AMapLocation;

public interface AmapLocationListener extends LocationListener {
    void onLocation(AMapLocation location);
}
