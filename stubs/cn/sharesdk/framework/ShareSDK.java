// Stand-in for the ShareSDK entry class (sign-in and sharing service, not served and not rebuilt):
// a plain local version that hands out one Platform per name and keeps the API events it is given.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    /** API events logged through logApiEvent, as "name:flag", oldest first. */
    public static final List<String> apiEvents = new ArrayList<>();
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static boolean debug = true;
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void closeDebug() {
        debug = false;
    }

    public static synchronized void stopSDK(Context ctx) {
        platforms.clear();
        context = null;
    }

    public static Platform getPlatform(String name) {
        return getPlatform(context, name);
    }

    /** One instance per platform name, so settings made on it (user, listener) stay. */
    public static synchronized Platform getPlatform(Context ctx, String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
            else return null;
            platforms.put(name, p);
        }
        return p;
    }

    public static synchronized void logApiEvent(String name, int flag) {
        apiEvents.add(name + ":" + flag);
        if (debug) {
            Log.d("ShareSDK", "api event " + name + " " + flag);
        }
    }
}
