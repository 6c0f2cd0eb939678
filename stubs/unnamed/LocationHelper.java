// Stand-in for AMap's location client (not served): fed by Android's LocationManager (network
// provider, else GPS) and Geocoder for the address. Each fix becomes an AMapLocation with its
// address and error code 0, or an error code when there is no provider or no address; listeners
// get it through onLocation on the main thread.
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationHelper implements LocationListener {
    private static LocationHelper instance;
    private final Context context;
    private final LocationManager manager;
    final Geocoder geocoder;
    private final List<AmapLocationListener> listeners = new ArrayList<>();
    private boolean repeat;

    private LocationHelper(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public static synchronized LocationHelper getInstance(Context ctx) {
        if (instance == null || instance.context != ctx.getApplicationContext()) {
            instance = new LocationHelper(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts locating for the listener. provider "lbs" (AMap's network location) and any other
     * name use Android's network provider, or GPS when that is off; interval < 0 = no minimum time.
     */
    public void requestLocation(String provider, long interval, float minDistance, AmapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        String p = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (p == null) {
            AMapLocation error = new AMapLocation(provider);
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            post(error);
            return;
        }
        Location last = manager.getLastKnownLocation(p);
        if (last != null) {
            post(toAMapLocation(last));
        }
        manager.requestLocationUpdates(p, Math.max(interval, 0), minDistance, this, Looper.getMainLooper());
    }

    /** true = keep locating after the first fix. */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void removeListener(AmapLocationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            manager.removeUpdates(this);
        }
    }

    public void stop() {
        manager.removeUpdates(this);
        listeners.clear();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!repeat) {
            manager.removeUpdates(this);
        }
        post(toAMapLocation(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /** Adds the Geocoder address; without one the result carries an error code. */
    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        int error = AMapLocation.ERROR_CODE_FAILURE_PARSER; // AMapLocation keeps the first error code set
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                String text = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
                if (text != null) {
                    result.setAddress(text);
                    error = AMapLocation.LOCATION_SUCCESS;
                }
            }
        } catch (IOException e) {
            error = AMapLocation.ERROR_CODE_FAILURE_CONNECTION;
        }
        result.setErrorCode(error);
        return result;
    }

    private void post(final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AmapLocationListener l : new ArrayList<>(listeners)) {
                    l.onLocation(location);
                }
            }
        });
    }
}
