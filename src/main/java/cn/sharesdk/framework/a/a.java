/*
 * Wraps the inherited HttpHelper GET, POST, JSON POST, PUT and raw POST calls behind one shared
 * instance, logging an API event through ShareSDK before each request goes out. The shorter
 * overloads fill in null for a missing header, data pair or listener and pass down to one
 * full-argument method per verb. That method calls the private logging helper first and then hands
 * the request to the superclass. No request state is kept between calls; the only field is the
 * cached instance.
 */
package cn.sharesdk.framework.a;

import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;

import unnamed.HttpHelper;
import unnamed.KeyValuePair;
import unnamed.RequestBody;
import unnamed.RequestListener;
import unnamed.ResponseCallback;

/** HTTP请求器 */
public class a extends HttpHelper {
	private static a a = null;

	private a() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static a a() {
		if (a == null) {
			a = new a();
		}

		return a;
	}

	/**
	 * Logs only when apiName is non-empty and flag is above zero; for example, flag 0 or an empty
	 * name skips logging, but the request that follows still runs.
	 */
	private void a(String apiName, int flag) {
		if (!TextUtils.isEmpty(apiName) && flag > 0) {
			ShareSDK.logApiEvent(apiName, flag);
		}
	}

	public String a(String url, ArrayList<KeyValuePair<String>> params,
			String apiName, int flag) throws Throwable {
		// The casts on null pick the full six-argument GET overload.
		return a(url, params, (ArrayList<KeyValuePair<String>>) null, (RequestListener) null, apiName, flag);
	}

	public String a(String url, ArrayList<KeyValuePair<String>> params, ArrayList<KeyValuePair<String>> header,
			RequestListener listener, String apiName, int flag) throws Throwable {
		a(apiName, flag);
		return super.httpGet(url, params, header, listener);
	}

	public String a(String url, ArrayList<KeyValuePair<String>> params, KeyValuePair<String> data,
			String apiName, int flag) {
		return a(url, params, data, null, apiName, flag);
	}

	public String a(String url, ArrayList<KeyValuePair<String>> params, KeyValuePair<String> data,
			ArrayList<KeyValuePair<String>> header, String apiName, int flag) {
		return a(url, params, data, header, null, apiName, flag);
	}

	public String a(String url, ArrayList<KeyValuePair<String>> params, KeyValuePair<String> data,
			ArrayList<KeyValuePair<String>> header, RequestListener listener, String apiName, int flag) {
		a(apiName, flag);
		return super.httpPost(url, params, data, header, listener);
	}

	public void a(String url, ArrayList<KeyValuePair<String>> header, RequestBody data,
			ResponseCallback listener, String apiName, int flag) {
		a(apiName, flag);
		// This overload returns nothing, so the response reaches the caller only through the
		// callback.
		super.rawPost(url, header, data, listener, null);
	}

	public String b(String url, ArrayList<KeyValuePair<String>> params, String apiName, int flag) {
		// Sends an ordinary httpPost, not a JSON post, through the five-argument overload with a
		// null data pair.
		return a(url, params, null, apiName, flag);
	}

	public String b(String url, ArrayList<KeyValuePair<String>> params, ArrayList<KeyValuePair<String>> header,
			RequestListener listener, String apiName, int flag) throws Throwable {
		a(apiName, flag);
		// Unlike httpPost and httpPut, this JSON post takes only params and no separate data pair.
		return super.jsonPost(url, params, header, listener);
	}

	public String b(String url, ArrayList<KeyValuePair<String>> params,
			KeyValuePair<String> data, ArrayList<KeyValuePair<String>> header, RequestListener listener,
			String apiName, int flag) throws Throwable {
		a(apiName, flag);
		return super.httpPut(url, params, data, header, listener);
	}

}
