/*
 * Client for the parking admin REST service. Each request method builds a URL under a base host
 * read from a system property and wraps any form values in a JSONObject. It then queues a
 * GsonRequest on the shared RequestManager queue, with the result type given by a TypeToken. Every
 * request carries the same tag, so `RequestQueue.cancelAll(tag)` stops all of them at once.
 * Requests without a body keep Volley's caching, while those with a JSON body have it turned off
 * in GsonRequest. `RequestManager.initialize` must have run first, or `getQueue` throws.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvadex.apisdk.model.ADImage;
import com.lorvadex.apisdk.model.City;
import com.lorvadex.apisdk.model.Page;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.apisdk.model.Response;
import com.lorvadex.apisdk.model.User;
import com.lorvadex.apisdk.model.ValidCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParkApi {
	/**
	 * Shared by every request here so they can be cancelled together.
	 */
	private final String tag = "PAPI";
	/**
	 * Resolved once, when the singleton is built, so later changes to the property do not affect
	 * this instance.
	 */
	private final String baseUrl = System.getProperty("parking.api.host", "http://203.0.113.5:12975") + "/parking-admin";
	private final String authorizationUrl = baseUrl + "/rest/v1" + "/user/authorization";
	private final String loginUrl = baseUrl + "/rest/v1" + "/user/login";
	private final String userUrl = baseUrl + "/rest/v1" + "/user";
	private final String adviceUrl = baseUrl + "/rest/v1" + "/advice";
	private final String shareLogUrl = baseUrl + "/rest/v1" + "/share/log";
	/**
	 * Ends in `?` so the search methods append their query pairs straight after it.
	 */
	private final String parksUrl = baseUrl + "/rest/v1" + "/parks?";
	private final String parkLogUrl = baseUrl + "/rest/v1" + "/park/log";
	private final String citiesUrl = baseUrl + "/rest/v1" + "/cities";

	/**
	 * Created eagerly in the static initializer, so the URL fields are fixed on first use of the
	 * class.
	 */
	private static ParkApi instance = new ParkApi();

	public static ParkApi getInstance() {
		return instance;
	}

	private ParkApi() {}

	public void requestSmsCode(String username, String type, int count, ApiCallback<Response<ValidCode>> callback) {
		// Uses the v2 path rather than the v1 prefix of the fields.
		String url = baseUrl + "/rest/v2" + "/sms/code/{username}?type={type}&count={count}";
		// All three values are substituted textually; a null username or type makes `replace`
		// throw before any request is queued.
		url = url.replace("{username}", username)
				.replace("{type}", type)
				.replace("{count}", String.valueOf(count));

		GsonRequest<Response<ValidCode>> request = new GsonRequest<Response<ValidCode>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<ValidCode>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void registerUser(String username, String password, String validCode, ApiCallback<Response<User>> callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("username", username);
		// The same username value is sent again as the mobile number.
		map.put("mobile", username);
		// Only the value returned by `PasswordUtil.encode` is sent, never the password as typed.
		map.put("password", PasswordUtil.encode(password));
		map.put("validCode", validCode);
		GsonRequest<Response<User>> request = new GsonRequest<Response<User>>(
				Request.Method.POST,
				userUrl,
				new JSONObject(map),
				new TypeToken<Response<User>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void authorize(String authId, String authOrg, String nickname, ApiCallback<Response<User>> callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("authId", authId);
		// `Integer.valueOf` throws NumberFormatException for a non-numeric authOrg before any
		// request is made. A valid value goes out as a JSON number.
		map.put("authOrg", Integer.valueOf(authOrg));
		map.put("nickname", nickname);
		GsonRequest<Response<User>> request = new GsonRequest<Response<User>>(
				Request.Method.POST,
				authorizationUrl,
				new JSONObject(map),
				new TypeToken<Response<User>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void login(String username, String password, ApiCallback<Response<User>> callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("username", username);
		map.put("password", PasswordUtil.encode(password));
		GsonRequest<Response<User>> request = new GsonRequest<Response<User>>(
				Request.Method.POST,
				loginUrl,
				new JSONObject(map),
				new TypeToken<Response<User>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	/**
	 * The raw Response type lets Gson fill only the envelope, since there is no typed payload to
	 * read.
	 */
	public void resetPassword(String userId, String mobile, String newPassword, String validCode, ApiCallback<Response> callback) {
		String url = userUrl + "/{id}/password";
		// The user id becomes a path segment, for example `/user/42/password`.
		url = url.replace("{id}", userId);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("newPassword", PasswordUtil.encode(newPassword));
		map.put("validCode", validCode);
		map.put("mobile", mobile);

		GsonRequest<Response> request = new GsonRequest<Response>(
				Request.Method.PUT,
				url,
				new JSONObject(map),
				new TypeToken<Response>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void getRoomAdImages(String bid, String roomNo, int sfno, ApiCallback<Response<List<ADImage>>> callback) {
		// Also a v2 path; all three values are appended as given, so none may be omitted.
		String url = baseUrl + "/rest/v2" + "/advertisment/images/room";

		url += "?bid=" + bid;
		url += "&roomNo=" + roomNo;
		url += "&sfno=" + sfno;

		GsonRequest<Response<List<ADImage>>> request = new GsonRequest<Response<List<ADImage>>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<List<ADImage>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void getAdImages(String bid, ApiCallback<Response<List<ADImage>>> callback) {
		String url = baseUrl + "/rest/v2" + "/advertisment/images";
		// The bid filter is optional: null or empty asks for the unfiltered list.
		if (!TextUtils.isEmpty(bid)) {
			url += "?bid=" + bid;
		}

		GsonRequest<Response<List<ADImage>>> request = new GsonRequest<Response<List<ADImage>>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<List<ADImage>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void submitAdvice(String userId, String title, String content, ApiCallback<Response> callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userId", userId);
		map.put("title", title);
		map.put("content", content);

		GsonRequest<Response> request = new GsonRequest<Response>(
				Request.Method.PUT,
				adviceUrl,
				new JSONObject(map),
				new TypeToken<Response>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void logShare(String userId, String authId, String mobile, String target, ApiCallback<Response> callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		// `parseInt` throws NumberFormatException for non-numeric userId or target before anything
		// is queued. These keys are lowercase, unlike the camelCase keys used by the other
		// methods.
		map.put("userid", Integer.parseInt(userId));
		map.put("target", Integer.parseInt(target));
		// Empty or null authId and mobile are left out of the body rather than sent as empty
		// strings.
		if(!TextUtils.isEmpty(authId)) {
			map.put("authid", authId);
		}
		if(!TextUtils.isEmpty(mobile)) {
			map.put("mobile", mobile);
		}

		GsonRequest<Response> request = new GsonRequest<Response>(
				Request.Method.POST,
				shareLogUrl,
				new JSONObject(map),
				new TypeToken<Response>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void searchParksByName(int pageNo, int pageSize, String name, ApiCallback<Response<Page<Park>>> callback) {
		// A null name makes `replace` throw.
		String url = parksUrl + "pageNo={pn}&pageSize={ps}&name={name}";
		url = url.replace("{pn}", String.valueOf(pageNo))
				.replace("{ps}", String.valueOf(pageSize))
				.replace("{name}", name);

		GsonRequest<Response<Page<Park>>> request = new GsonRequest<Response<Page<Park>>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<Page<Park>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void searchParksByType(
			int pageNo, int pageSize,
			String city, String zone,
			int type, ApiCallback<Response<Page<Park>>> callback) {
		String url = parksUrl;
		// Zone is optional here, while city is not. For example, pageNo 1, pageSize 10, city X, no
		// zone and type 2 give `parks?pageNo=1&pageSize=10&city=X&type=2`.
		if (!TextUtils.isEmpty(zone)) {
			url += "pageNo={pn}&pageSize={ps}&city={city}&zone={zone}&type={type}";
			// Zone is filled in on this branch only, because the other template has no `{zone}`
			// placeholder.
			url = url.replace("{zone}", zone);
		} else {
			url += "pageNo={pn}&pageSize={ps}&city={city}&type={type}";
		}

		url = url.replace("{pn}", String.valueOf(pageNo))
				.replace("{ps}", String.valueOf(pageSize))
				.replace("{city}", city)
				.replace("{type}", String.valueOf(type));

		GsonRequest<Response<Page<Park>>> request = new GsonRequest<Response<Page<Park>>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<Page<Park>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void searchParksByZone(int pageNo, int pageSize, String city, String zone, ApiCallback<Response<Page<Park>>> callback) {
		// Both city and zone are required here; null in either throws from `replace`.
		String url = parksUrl + "pageNo={pn}&pageSize={ps}&city={city}&zone={zone}";
		url = url.replace("{pn}", String.valueOf(pageNo))
				.replace("{ps}", String.valueOf(pageSize))
				.replace("{city}", city)
				.replace("{zone}", zone);

		GsonRequest<Response<Page<Park>>> request = new GsonRequest<Response<Page<Park>>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<Page<Park>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void searchParksByCity(int pageNo, int pageSize, String city, ApiCallback<Response<Page<Park>>> callback) {
		// City is required; null makes `replace` throw.
		String url = parksUrl + "pageNo={pn}&pageSize={ps}&city={city}";
		url = url.replace("{pn}", String.valueOf(pageNo))
				.replace("{ps}", String.valueOf(pageSize))
				.replace("{city}", city);

		GsonRequest<Response<Page<Park>>> request = new GsonRequest<Response<Page<Park>>>(
				Request.Method.GET,
				url,
				new TypeToken<Response<Page<Park>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void logParkEntry(
			String userId, String parkId, String floorId,
			String pno, String x, String y,
			ApiCallback<Response> callback) {
		Map<String,Object> map = new HashMap<String,Object>();
		// Every field, including the coordinates, is sent as a JSON string because the map holds
		// Strings.
		map.put("userId", userId);
		map.put("parkId", parkId);
		map.put("floorId", floorId);
		map.put("pno", pno);
		map.put("x", x);
		map.put("y", y);

		GsonRequest<Response> request = new GsonRequest<Response>(
				Request.Method.POST,
				parkLogUrl,
				new JSONObject(map),
				new TypeToken<Response>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}

	public void getCities(ApiCallback<Response<List<City>>> callback) {
		// Takes no parameters, so the fixed URL also serves as Volley's cache key.
		GsonRequest<Response<List<City>>> request = new GsonRequest<Response<List<City>>>(
				Request.Method.GET,
				citiesUrl,
				new TypeToken<Response<List<City>>>(){},
				callback);
		request.setTag(tag);
		RequestManager.getQueue().add(request);
	}
}
