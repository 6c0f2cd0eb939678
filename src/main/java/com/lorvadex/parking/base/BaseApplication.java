/*
 * Turns off debug output for the push, ShareSDK and Volley libraries, then sets up shared services
 * at start-up. The indoor location manager and push registration run in every process of the app.
 * The request queue, ShareSDK and CacheStore are set up only when isMainProcess finds that the
 * current process is the main one.
 */
package com.lorvadex.parking.base;

import android.app.ActivityManager;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyLog;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

import unnamed.CacheStore;
import unnamed.IndoorLocationManager;
import unnamed.RequestManager;

public class BaseApplication extends android.app.Application {
    public IndoorLocationManager locationManager;

    /**
     * Looks for a running-process entry whose pid is this process and whose name equals the
     * package name; if no entry matches, the result is false.
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XGPushConfig.enableDebug(this, false);
        ShareSDK.closeDebug();
        VolleyLog.DEBUG = false;

        locationManager = new IndoorLocationManager(this);
        locationManager.createReceiver();

        if (isMainProcess()) {
            RequestManager.initialize(BaseApplication.this);
            ShareSDK.initSDK(BaseApplication.this);
            CacheStore.init(this);
        }
        XGPushManager.registerPush(this);

    }
}
