/*
 * Builds a nearby-room query and queues a cacheable GET that GsonRequest decodes into a list of
 * GeoBean. The host is read from the `parking.gis.host` system property on each call, with a fixed
 * default. The caller's callback receives the result.
 */
package unnamed;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvadex.apisdk.gis.bean.GeoBean;

import java.util.List;

public final class GisApi {
	private static GisApi instance = new GisApi();

	public static GisApi getInstance() {
		if (null == instance) {
			instance = new GisApi();
		}
		return instance;
	}

	private GisApi() {}

	public void getNearbyRooms(String bid, String sfno, String typeId, ApiCallback<List<GeoBean>> callback) {
		// The limit and the distance bounds are fixed in the query string. Only typeId, bid and
		// sfno come from the caller, each substituted textually into its placeholder.
		String url = System.getProperty("parking.gis.host", "http://203.0.113.5:8543") + "/gis" + "/get/room/nearby/type?typeid={typeid}&bid={bid}&sfno={sfno}&limit=4&minDistance=0.00001&maxDistance=0.05";
		// `String.replace` throws NullPointerException on a null replacement, so all three
		// arguments must be non-null.
		url = url.replace("{sfno}", sfno)
				.replace("{typeid}", typeId)
				.replace("{bid}", bid);

		GsonRequest<List<GeoBean>> request = new GsonRequest<List<GeoBean>>(
				Request.Method.GET,
				url,
				new TypeToken<List<GeoBean>>(){},
				callback);
		// GsonRequest rewrites the cache entry to expire 10 seconds after parsing, so a cache hit
		// only serves answers from that window.
		request.setShouldCache(true);
		RequestManager.getQueue().add(request);
	}
}
