/*
 * Receives the list of geographic items returned by a nearby-room query.
 */
package unnamed;

import com.lorvadex.apisdk.gis.bean.GeoBean;

import java.util.List;

public interface GeoListener {
    void onGeoLoaded(List<GeoBean> geos);
}
