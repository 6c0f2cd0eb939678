// Stand-in for Tencent XGPush's config class (push service, not served).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context ctx, boolean enable) {
        debug = enable;
    }
}
