/*
 * Callbacks for a plain map tap and for a tap that hit a GeoFeature.
 */
package unnamed;

import org.oscim.android.MapView;
import org.oscim.android.model.GeoFeature;

public interface FeatureTapListener {
    void onMapTap(MapView mapView, GeoPoint point);
    void onFeatureTap(MapView mapView, GeoPoint point, GeoFeature geoFeature);
}
