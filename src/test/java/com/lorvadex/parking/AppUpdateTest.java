/*
 * Checks the update offer that the home screen shows when the server reports a newer app version.
 * Every test stores a version first so the launch reaches home. updateDialog then picks the update
 * dialog out of the shown dialogs by its only_wifi view, since the offline-map prompt may be
 * showing too. One test downloads and follows the installer intent. One closes the dialog. One
 * raises the installed versionCode so no dialog is found.
 */
package com.lorvadex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.CacheStore;

/** App update: the check on the home screen, the dialog, the APK download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Robolectric's application, used here for system services, the package manager and the
     * activities the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void home() {
        // Without a stored version the launch would end on the intro instead of the home screen.
        CacheStore.put("version", "1.0");
    }

    @Test
    public void newerVersionOffersTheUpdateWhichInstallsTheDownloadedApk() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network, not Wi-Fi, is set up, and the update below is still
        // downloaded after the click.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppRunner.launch(3000);
        Dialog dialog = updateDialog();
        List<String> texts = AppRunner.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("发现新版本 1.1"));
        // texts keeps the order of the view walk, and the second text must be the first line of
        // the release notes.
        assertTrue(texts.get(1).startsWith("1. 离线地图下载更快"));
        assertTrue(texts.contains("仅在 Wi-Fi 下下载"));

        dialog.findViewById(R.id.update).performClick();
        AppRunner.run(1000);
        assertFalse(dialog.isShowing());
        // After the download the app starts the package installer, whose intent is the next
        // started activity.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the content URI back through the content resolver yields exactly the bytes the
        // server served as the APK.
        assertEquals("content", install.getData().getScheme()); // no file: URI may leave the app on Android 7+
        assertEquals("stand-in APK of the parking app", IOUtils.toString(app.getContentResolver().openInputStream(install.getData()), "UTF-8"));
    }

    @Test
    public void ignoreClosesTheDialog() throws Exception {
        AppRunner.launch(3000);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.ignore).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        // With the installed versionCode raised to 2 the server's version is no longer newer, so
        // the launch shows no update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AppRunner.launch(3000);
        assertNull(updateDialog());
    }

    /** The shown update dialog (the home screen may also show the offline-map prompt), or null. */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only the update dialog's layout has only_wifi, so this tells it apart from the
            // offline-map prompt.
            if (d.findViewById(R.id.only_wifi) != null) {
                return d;
            }
        }
        return null;
    }
}
