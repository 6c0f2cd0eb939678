/*
 * A Volley request that decodes a JSON response into a generic type through Gson and a TypeToken.
 * It can also send a JSON body as UTF-8. `parseNetworkResponse` runs on a Volley worker thread,
 * keeps the decoded text in `responseBody`, and returns the parsed value with a short-lived cache
 * entry. `deliverResponse` later passes that value, or the kept text, to the same callback that
 * the base class also uses as error listener. Both constructors end in `initialize`, which sets
 * the retry policy and stores the listener.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {
	private static final String CONTENT_TYPE = String.format("application/json; charset=%s",
			"utf-8");
	private Class<T> clazz = null;
	private ApiCallback<T> listener = null;
	private Gson gson = new Gson();
	private Map<String, String> params = null;//post方式封装的键值
	private String requestBody = null;
	private String responseBody = null;
	private TypeToken<T> typeToken;

	public GsonRequest(int method, String url, TypeToken<T> typeToken, ApiCallback<T> listener) {
		super(method, url, listener);
		//建议，在debug模式下打印日志，用来方便调试
		if (VolleyLog.DEBUG) {
			Log.d("", url);
		}
		this.typeToken = typeToken;
		initialize(listener);
	}

	public GsonRequest(int method, String url, JSONObject body, TypeToken<T> typeToken,
					   ApiCallback<T> listener) {
		super(method, url, listener);
		//建议，在debug模式下打印日志，用来方便调试
		if (VolleyLog.DEBUG) {
			Log.d("", url);
		}
		// The body must be non-null, since `toString` is called on it right away. Its JSON text is
		// what `getBody` later sends.
		this.requestBody = body.toString();
		// the cache key is the url alone, so a cached answer would stand in for a request with another body
		setShouldCache(false);
		this.typeToken = typeToken;
		initialize(listener);
	}

	private void initialize(ApiCallback<T> listener) {
		//超时6秒，不重试
		setRetryPolicy(new DefaultRetryPolicy(6000, 0, 1.0f));
		this.listener = listener;
	}
	@Override
	protected void deliverResponse(T response) {
		// a body that parses to nothing is a failure, handed over as it came
		if (response != null) {
			listener.onResponse(response);
		} else {
			listener.onFailure(responseBody);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getBodyContentType() {
		// Returns null when no JSON body was given, as in the GET constructor.
		return requestBody != null ? CONTENT_TYPE : null;
	}

	@Override
	public byte[] getBody() throws com.android.volley.AuthFailureError {
		byte[] body = null;
		try {
			// Without a JSON body, this falls back to Volley's own body built from `getParams`.
			body = requestBody == null ? super.getBody() : requestBody
					.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return body;
	}

	@Override
	protected String getParamsEncoding() {
		return super.getParamsEncoding();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header; Volley's parser falls back to
			// ISO-8859-1 when none is named.
			responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (VolleyLog.DEBUG) {
				Log.d("", responseBody);
			}
			// For an empty body Gson returns null, which `deliverResponse` turns into `onFailure`
			// with the raw text.
			T result = typeToken == null ? gson.fromJson(responseBody, clazz) : gson.fromJson(responseBody, typeToken.getType());
			//缓存10秒后过期
			Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
			if (cacheEntry != null) {
				// Dropping the etag means an expired entry is fetched again without a conditional
				// request, so a 304 cannot revive it.
				cacheEntry.etag = null;
				// Setting the soft TTL equal to the TTL makes the entry fully expire instead of
				// being served stale while refreshing. For example, parsed at time t, a hit before
				// t + 10000 ms is served straight from cache.
				cacheEntry.softTtl = System.currentTimeMillis() + 10 * 1000;
				cacheEntry.ttl = cacheEntry.softTtl;
			}
			return Response.success(result, cacheEntry);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}
	}
}
