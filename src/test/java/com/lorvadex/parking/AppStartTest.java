/*
 * Launches the app through AppRunner.launch from SplashScreenActivity and checks where start-up
 * ends. On a first run it reaches the intro after downloading the fingerprint database. With a
 * stored version it reaches home. With no active network it shows a dialog. After the intro's last
 * slide it reaches home. The stored "version" in CacheStore is what separates a first run from a
 * later one.
 */
package com.lorvadex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.lorvadex.parking.ui.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CacheStore;
import unnamed.MacDatabase;

/** Start-up and intro, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunDownloadsTheFingerprintDatabaseAndOpensTheIntro() throws Exception {
        Activity screen = AppRunner.launch(4000);
        assertEquals(IntroActivity.class, screen.getClass());
        // The first run also leaves the fingerprint database at mac/mac.db under MacDatabase's
        // storage directory.
        assertTrue(new java.io.File(MacDatabase.getStorageDir(), "mac/mac.db").exists());
    }

    @Test
    public void storedVersionOpensTheHomeScreen() throws Exception {
        CacheStore.put("version", "1.0");
        Activity screen = AppRunner.launch(4000);
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRunner.launch(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("网络不可用"));
    }

    @Test
    public void lastSlideButtonStoresTheVersionAndOpensHome() throws Exception {
        Activity intro = AppRunner.launch(4000);
        ViewPager pager = (ViewPager) intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        // Index 3 is the pager's fourth page, where the test expects the intro's button2 that
        // stores the version.
        pager.setCurrentItem(3);
        AppRunner.run(500);
        intro.findViewById(R.id.button2).performClick();
        // follow picks up the MainActivity that the click starts.
        Activity home = AppRunner.follow(intro, 1000);
        assertEquals(MainActivity.class, home.getClass());
        // The version written is "1.0", the value the other tests store to skip the intro.
        assertEquals("1.0", CacheStore.get("version"));
        assertTrue(intro.isFinishing());
    }
}
