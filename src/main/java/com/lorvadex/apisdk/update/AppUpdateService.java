/*
 * Runs a version check through VersionCheckTask, and on a newer version either downloads it at
 * once or offers it through the custom Displayer or an UpdateDialog, which reports the user's
 * choice back through doUpdate or doIgnore. The host screen must call callOnResume and
 * callOnPause: while not resumed, a found version is held in toPrompt and shown on the next
 * resume, and an update deferred for Wi-Fi is retried there. latestVersion is shared state, since
 * doUpdate, doIgnore and downloadAndInstallCurrent all act on the last version found. A download
 * writes update.apk to the cache folder on its own thread and starts the installer on the main
 * thread.
 */
package com.lorvadex.apisdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import unnamed.NetworkUtil;
import unnamed.UpdateDialog;
import unnamed.UpdateDialogListener;
import unnamed.UpdateListener;
import unnamed.VersionCheckTask;
import unnamed.VersionStore;

/**
 * Checks the update address for a newer version, offers it (UpdateDialog, or the custom
 * Displayer), then downloads the APK and hands it to Android's package installer. Prompts wait
 * while the screen is paused; an update chosen "only on Wi-Fi" waits for Wi-Fi.
 */
public class AppUpdateService implements AppUpdate, UpdateDialogListener {

    private final Context context;
    private Displayer displayer;
    private VersionCheckTask task;
    /**
     * Last version reported by a check; null until one is found.
     */
    private Version latestVersion;
    /**
     * Only the most recent deferred prompt is kept; a later one replaces it.
     */
    private Version toPrompt;
    private Version waitingForWifi;
    /**
     * False until the first callOnResume, so a version found before the screen resumes is held
     * rather than shown.
     */
    private boolean resumed;
    private boolean updateToast;

    public AppUpdateService(Context context) {
        this.context = context;
    }

    public AppUpdate getAppUpdate() {
        return this;
    }

    @Override
    public void release() {
        if (task != null) {
            // Stops a check in progress; a download thread that has already started is not
            // stopped.
            task.cancel(true);
        }
        displayer = null;
    }

    @Override
    public void setCustomDisplayer(Displayer customDisplayer) {
        displayer = customDisplayer;
    }

    @Override
    public void checkAndUpdateDirectly(String url, ResponseParser parser) {
        check(url, parser, true);
    }

    @Override
    public void checkLatestVersion(String url, ResponseParser parser) {
        check(url, parser, false);
    }

    private void check(String url, ResponseParser parser, final boolean directly) {
        task = new VersionCheckTask(context, parser, new UpdateListener() {
            @Override
            public void onFoundLatestVersion(Version v) {
                latestVersion = v;
                if (directly) {
                    downloadAndInstall(v);
                } else {
                    prompt(v);
                }
            }

            @Override
            public void onCurrentIsLatest() {
                // A custom Displayer takes precedence over the toast; with neither, an up-to-date
                // result passes silently.
                if (displayer != null) {
                    displayer.showIsLatestVersion();
                } else if (updateToast) {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute(url);
    }

    /**
     * Offers v unless the user ignored this version before.
     */
    private void prompt(Version v) {
        Version ignored = new VersionStore(context).loadVersion();
        // Equal version codes mean the user ignored this very version; a newer code is still
        // offered.
        if (ignored != null && ignored.code == v.code) {
            return;
        }
        // A held version comes back through callOnResume into this method, so the ignore check
        // runs again.
        if (!resumed) {
            toPrompt = v;
        } else if (displayer != null) {
            displayer.showFoundLatestVersion(v);
        } else {
            new UpdateDialog(context, v, this).show();
        }
    }

    @Override
    public void doUpdate(boolean onlyWifi) {
        // Any network other than Wi-Fi, including none, defers the download until a resume finds
        // Wi-Fi.
        if (onlyWifi && NetworkUtil.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
            waitingForWifi = latestVersion;
        } else {
            downloadAndInstall(latestVersion);
        }
    }

    @Override
    public void doIgnore() {
        // Stored so that prompt skips this version later by its code.
        new VersionStore(context).saveVersion(latestVersion);
    }

    @Override
    public void downloadAndInstallCurrent() {
        if (latestVersion != null) {
            downloadAndInstall(latestVersion);
        }
    }

    @Override
    public Version getLatestVersion() {
        return latestVersion;
    }

    /**
     * Fetches the APK (a relative targetUrl is on the update host) into the cache folder on a
     * worker thread, then opens the installer.
     */
    @Override
    public void downloadAndInstall(final Version version) {
        new Thread(() -> {
            String url = version.targetUrl;
            // For example, /apk/app.apk becomes the host from the system property
            // parking.update.host followed by that path.
            if (url.startsWith("/")) {
                url = System.getProperty("parking.update.host", "http://update.example") + url;
            }
            // Falls back to internal cache when external storage is unavailable; each download
            // overwrites the previous update.apk.
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File apk = new File(dir, "update.apk");
            try {
                // Uses 10000 ms connect and read timeouts; a failure is only logged, and no
                // installer opens.
                FileUtils.copyURLToFile(new URL(url), apk, 10000, 10000);
            } catch (IOException e) {
                Log.e("AppUpdate", "download failed: " + url, e);
                return;
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // Android 7+ lets no file: URI leave the app, so the installer reads the APK through the FileProvider.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from a non-activity context; the read grant
            // lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Posted to the main thread because this code runs on the worker thread.
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        }).start();
    }

    @Override
    public void callOnResume() {
        resumed = true;
        if (toPrompt != null) {
            Version v = toPrompt;
            toPrompt = null;
            prompt(v);
        }
        // Wi-Fi is checked only here, so a deferred update waits for the next resume that happens
        // on Wi-Fi.
        if (waitingForWifi != null && NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            Version v = waitingForWifi;
            waitingForWifi = null;
            downloadAndInstall(v);
        }
    }

    @Override
    public void callOnPause() {
        resumed = false;
    }

    @Override
    public void setUpdateToast(boolean enabled) {
        updateToast = enabled;
    }
}
