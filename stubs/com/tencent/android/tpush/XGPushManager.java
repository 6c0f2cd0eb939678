// Stand-in for Tencent XGPush's manager (push service, not served): registration is kept locally,
// and deliver() plays the push service: it broadcasts a message to the app's own receiver
// (action ACTION_PUSH_MESSAGE, limited to the app's package, extras "title" and "content").
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** Whether registerPush ran, and the account bound by the last registerPush(ctx, account). */
    public static boolean registered;
    public static String account;

    public static void registerPush(Context ctx) {
        registered = true;
        if (XGPushConfig.debug) Log.d("XGPush", "registered " + ctx.getPackageName());
    }

    public static void registerPush(Context ctx, String account) {
        registerPush(ctx);
        XGPushManager.account = account;
    }

    /** Delivers a pushed message to the app, as the push service does. */
    public static void deliver(Context ctx, String title, String content) {
        Intent intent = new Intent(ACTION_PUSH_MESSAGE);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        ctx.sendBroadcast(intent);
    }
}
