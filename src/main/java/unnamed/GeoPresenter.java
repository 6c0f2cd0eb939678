package unnamed;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.gis.bean.GeoBean;

import java.util.List;

public class GeoPresenter {

    private GeoListener listener;

    public void setListener(GeoListener listener) {
        this.listener = listener;
    }

    public void queryGeo(String type, String x,String y){
        // The listener must be set before querying.
        GisApi.getInstance().getNearbyRooms(type, x, y, new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                // On failure nothing is called.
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
