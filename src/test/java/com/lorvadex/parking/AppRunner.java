package com.lorvadex.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jxl.LocalLocateCore.protocol.LGY_Service;
import server.StubServer;

/** Runs the app under Robolectric the way a device would: the stand-in server, the launcher, the screens it opens. */
public final class AppRunner {
    private static StubServer server;

    private AppRunner() {
    }

    /** Starts the stand-in server once and points every server setting at it; an earlier test's outage ends. */
    public static StubServer server() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // app data in the test's own folders
        if (server != null) {
            server.outage = 0;
        } else {
            server = StubServer.start(0);
            String host = "http://127.0.0.1:" + server.port();
            for (String name : new String[]{"api", "gis", "builds", "files", "update"}) {
                System.setProperty("parking." + name + ".host", host);
            }
        }
        return server;
    }

    /** Lets the main looper and background work run for about the given time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs the app until the condition holds, for at most 20 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            run(100);
        }
    }

    /** Robolectric binds a service only when told its binder: hands it the location service's, as a device would. */
    public static void bindLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        LGY_Service service = Robolectric.buildService(LGY_Service.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LGY_Service.class), service.onBind(null));
    }

    /** The phone hears four access points of 海岸城 (park 1001), which the fingerprint database knows. */
    public static void hearParkAccessPoints() {
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            ScanResult r = new ScanResult();
            r.BSSID = "02:10:01:01:00:0" + i;
            scan.add(r);
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(scan);
    }

    /** Starts the activity an intent names and brings it to the front. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Recreates the activity as the system does on a rotation and returns the new one. */
    public static Activity recreate(Activity activity) throws InterruptedException {
        activity.recreate();
        run(200);
        return ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
    }

    /** Follows each started activity for up to the given time and returns the last one. */
    public static Activity follow(Activity current, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                current = start(next);
                end = Math.max(end, System.currentTimeMillis() + 2000);
            }
        }
        return current;
    }

    /** Launches the app from its launcher activity and returns the screen it opens. */
    public static Activity launch(long millis) throws Exception {
        server();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        if (wifi.getScanResults() == null) {
            shadowOf(wifi).setScanResults(new ArrayList<ScanResult>()); // a device with no scan yet answers an empty list
        }
        return follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), millis);
    }

    /** The texts of the shown TextViews (buttons included) in the activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews below a view. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** The texts a person sees: those of shown TextViews that lie on the screen (not on another page of a pager). */
    public static List<String> onScreenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, onScreen);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
