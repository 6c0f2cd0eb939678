// Stand-in for ShareSDK's internal logger (not served).
package cn.sharesdk.framework.utils;

import android.util.Log;

public class d {
    private static final d instance = new d();

    public static d a() {
        return instance;
    }

    public void w(Throwable t) {
        Log.w("ShareSDK", t);
    }
}
