/*
 * Callback joining Volley's success and error listeners with a raw-body failure hook.
 */
package unnamed;

import com.android.volley.Response;

public interface ApiCallback<T> extends Response.Listener<T>, Response.ErrorListener {
	void onFailure(String jsonData);
}
