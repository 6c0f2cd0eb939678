/*
 * Queries nearby rooms through the GIS API and hands the resulting list to a registered listener.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.gis.bean.GeoBean;

import java.util.List;

public class GeoPresenter {

    private GeoListener listener;

    public void setListener(GeoListener listener) {
        this.listener = listener;
    }

    /**
     * The success branch calls the listener directly, so setListener must be called before a
     * response arrives.
     */
    public void queryGeo(String bid, String sfno,String typeId){
        GisApi.getInstance().getNearbyRooms(bid, sfno, typeId, new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                // The raw response is cast unchecked; a payload of another type raises
                // ClassCastException here.
                listener.onGeoLoaded((List<GeoBean>)response);
            }

            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


}
