package unnamed;

import android.content.Context;

/**
 * Both checks tell whether a network connection is up.
 */
public class NetworkChecker {

    public static boolean isAvailable(Context context) {
        return NetworkUtil.getNetworkType(context) != -1;
    }

    public static boolean isEnabled(Context context) {
        return isAvailable(context);
    }
}
