/*
 * Holds the single Volley queue that the API classes submit to. `initialize` must run with a
 * Context before `getQueue`, which otherwise throws IllegalStateException.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static RequestQueue queue;

	/***
	 * 初始化HttpRequestQueue
	 */
	public static void initialize(Context context){
		// Calling this again replaces the queue, and later submissions go to the new one.
		queue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getQueue() {
		if(queue == null)
			throw new IllegalStateException("Not initialized");
		return queue;
	}
}
