/*
 * Exercises the Wi-Fi fingerprint path. start() runs the splash so the fingerprint database and
 * the per-building packages land in external storage, and scan() plants fake access points in the
 * shadow WifiManager. Tests then drive the map's locate button, the FingerLocator matcher, the
 * navigation handler, or Acore's floor vote. Query helpers turn MAC strings into the locator's own
 * ids through macIds, so a locator must import a building before queries are built. The database
 * version is read and rewritten through SQLite to steer whether a later start downloads it again.
 */
package com.lorvadex.parking.ui.map;

import static com.lorvadex.parking.AppRunner.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.parking.AppRunner;
import com.lorvadex.parking.R;
import com.lorvadex.parking.SplashScreenActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.LocalLocateCore.server.Acore;
import jxl.LocalLocateCore.server.FingerInfo;
import jxl.LocalLocateCore.server.PointDouble;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.oscim.android.model.GeoFeature;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.CacheStore;
import unnamed.CompassOverlay;
import unnamed.FingerLocator;
import unnamed.GeoPoint;
import unnamed.IndoorMapManager;
import unnamed.MacDatabase;
import unnamed.NavigationHandler;
import unnamed.ParkManager;
import unnamed.ParkRepository;
import unnamed.ScanList;
import unnamed.ScreenPosition;
import unnamed.MercatorProjection;

/** The start-up's fingerprint database download and locate me, with the matcher's rules. */
@RunWith(RobolectricTestRunner.class)
public class WifiPositioningTest {
    /** Access points of 1001 B2 (02:10:01:02:00:0n) heard like its sample at 22.5174, 113.9404. */
    private static final String[] NEAR_B2 = {"02:10:01:02:00:01=-67", "02:10:01:02:00:02=-73", "02:10:01:02:00:03=-70", "02:10:01:02:00:04=-74"};

    /** Starts the app on a device with storage and runs it until the splash opens the next screen. */
    private static File start() throws Exception {
        AppRunner.server();
        // Storage must read as mounted, or MacDatabase has no directory to download into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash is done once it has started the next screen.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Pops that start from the queue, so a later start() waits for its own splash rather than
        // seeing this one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return new File(MacDatabase.getStorageDir(), "mac/mac.db");
    }

    /**
     * Each argument is "mac=level". For example, "02:10:01:02:00:01=-67" becomes a result with
     * that BSSID and level -67.
     */
    private static void scan(String... aps) {
        List<ScanResult> results = new ArrayList<>();
        for (String ap : aps) {
            String[] macLevel = ap.split("=");
            results.add(ShadowScanResult.newInstance("park", macLevel[0], "", Integer.parseInt(macLevel[1]), 2412));
        }
        Context app = RuntimeEnvironment.getApplication();
        // Replaces any earlier scan, so each call sets the full set of access points heard.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    /**
     * Opens the file read-write, optionally overwrites the single version row, then reads it back.
     * set = null only reads. The database is closed each time so the app can open it next.
     */
    private static int version(File db, Integer set) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (set != null) {
            d.execSQL("UPDATE version SET ver=" + set);
        }
        long v = DatabaseUtils.longForQuery(d, "SELECT ver FROM version", null);
        d.close();
        return (int) v;
    }

    @Test
    public void firstRunDownloadsTheDatabaseAndLaterStartsOnlyANewerVersion() throws Exception {
        File db = start();
        // The per-building package is unpacked next to the database, and the downloaded zip is not
        // left behind.
        assertTrue(new File(db.getParentFile(), "1001/list3.pkg").exists());
        assertFalse(new File(MacDatabase.getStorageDir(), "mac.zip").exists());
        CacheStore.put("version", "1.0");
        version(db, 2); // newer than the server's 1: kept
        start();
        // The database kept at version 2 is still usable after a start that skipped the download.
        assertTrue(MacDatabase.getInstance().isAvailable());
        assertEquals(2, version(db, null));
        version(db, 0); // older: downloaded again
        start();
        // The older copy was replaced by the server's version 1.
        assertEquals(1, version(db, null));
    }

    /** The floor of the map shown: that of the space at 22.51722, 113.94021 (A001 on B1, B001 on B2). */
    private static int floorShown() {
        IndoorMapManager map = BaseMapActivity.mapController;
        // A null feature source means no floor is loaded yet, which gives 0.
        GeoFeature space = map.getFeatureSource() == null ? null : map.findFeatureAt(new GeoPoint(22.51722, 113.94021));
        // The point lies on A001 on B1 and on B001 on B2, so the space's sfno is the floor number.
        return space == null ? 0 : space.sfno;
    }

    @Test
    public void locateShowsTheSampledFloorAndPositionAndUnknownAccessPointsHideIt() throws Exception {
        start();
        scan(NEAR_B2);
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.bindLocationService();
        // Sets the park directly with floors sfno 1 (B1) and sfno 2 (B2), instead of going through
        // the park list.
        ParkManager.getInstance().setPark(new Gson().fromJson(
                "{bid:'1001',name:'海岸城',floors:[{sfno:1,name:'B1'},{sfno:2,name:'B2'}]}", Park.class));
        final MapActivity map = (MapActivity) AppRunner.start(new Intent(app, MapActivity.class));
        until(() -> floorShown() == 2); // the map opens on B1 and follows the first fix
        assertEquals("B2", ((TextView) map.getSupportActionBar().getCustomView().findViewById(R.id.button)).getText().toString());
        // Floor 0 of the adapter is B1.
        map.onFloorSelected(map.floorAdapter.getFloor(0)); // the user looks at B1
        until(() -> floorShown() == 1);
        assertEquals(1, floorShown());

        // Locating again must bring the map back to B2, the floor the access points were sampled
        // on.
        map.locateButton.performClick();
        until(() -> floorShown() == 2);
        AppRunner.run(100);
        assertEquals(2, floorShown());
        assertTrue(map.locationLayer.isEnabled());
        // center is a private screen position of the overlay; turning its y and x back through the
        // Mercator projection gives the shown latitude and longitude, within 0.0001 of the sample.
        Field center = CompassOverlay.class.getDeclaredField("center");
        center.setAccessible(true);
        ScreenPosition at = (ScreenPosition) center.get(map.locationLayer);
        assertEquals(22.5174, MercatorProjection.yToLatitude(at.y), 0.0001);
        assertEquals(113.9404, MercatorProjection.xToLongitude(at.x), 0.0001);

        // None of these 02:99 access points are in the database, so locating finds nothing and the
        // position is hidden.
        scan("02:99:00:00:00:01=-60", "02:99:00:00:00:02=-70", "02:99:00:00:00:03=-70");
        map.locateButton.performClick();
        until(() -> !map.locationLayer.isEnabled());
        assertFalse(map.locationLayer.isEnabled());
        Field compass = CompassOverlay.class.getDeclaredField("compass");
        compass.setAccessible(true);
        SensorEventListener sensor = (SensorEventListener) compass.get(map.locationLayer);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        assertFalse(sensors.hasListener(sensor)); // the compass runs only while the position is shown
        // A fix turns the compass listener on, and an error turns it off again.
        map.onLocation(new Location("B2"));
        assertTrue(sensors.hasListener(sensor));
        map.onError("");
        assertFalse(sensors.hasListener(sensor));

        GeoPoint b001 = new GeoPoint(22.51722, 113.94021); // a space on B2, shown since the fix
        // Calls the tap handler directly with the feature found at that point, without a touch
        // event.
        map.onFeatureTap(map.mapView, b001, BaseMapActivity.mapController.findFeatureAt(b001));
        AppRunner.run(500);
        map.controlInfoView.findViewById(R.id.id_find_car_btn).performClick();
        // The record takes floor 2, the floor shown when the space was tapped.
        assertEquals(2, ParkRepository.getInstance().getParkingInfo().sfno);

        AppRunner.start(new Intent(app, MapActivity.class)); // a map opened again uses the service bound
        // Still one bound connection after a second map opens.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void aSampleSharingTooFewAccessPointsIsNoNeighbour() throws Exception {
        File db = start();
        FingerLocator locator = new FingerLocator();
        locator.setTmpDir(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // Imports building 1001's packages from the downloaded folder, which builds macIds for the
        // queries below.
        assertTrue(locator.importData(db.getParent() + "/1001"));
        // Built from the first two entries of NEAR_B2.
        assertNull(locator.locate(query(locator, 2))); // two common access points: no neighbour
        PointDouble fix = locator.locate(query(locator, 3));
        assertEquals("B2", fix.Floor);
        // Xcor is compared with the sample's latitude, 22.5174, within 0.0002.
        assertEquals(22.5174, fix.Xcor, 0.0002);
    }

    /** A query hearing the first n access points of NEAR_B2. */
    private static FingerInfo query(FingerLocator locator, int n) {
        // Arrays.copyOf keeps the first n entries of NEAR_B2, in their order.
        return query(locator, "1001", Arrays.copyOf(NEAR_B2, n));
    }

    /** A query in the building hearing the access points (mac=level). */
    private static FingerInfo query(FingerLocator locator, String building, String... aps) {
        // ApNo counts the access points given, and WifiHashMap maps each one's locator id to its
        // level.
        FingerInfo query = new FingerInfo();
        query.Building = building;
        query.ApNo = aps.length;
        for (String ap : aps) {
            String[] macLevel = ap.split("=");
            query.WifiHashMap.put(locator.macIds.get(macLevel[0]), Integer.valueOf(macLevel[1]));
        }
        return query;
    }

    @Test
    public void theDefaultBuildingLoadsAndEachBuildingSwitchedToIsLocatedOnItsOwnFloor() throws Exception {
        File db = start();
        // The copy goes to OfflineLocate/defaultBuilding on external storage, where
        // loadDefaultBuilding reads it.
        FileUtils.copyDirectory(new File(db.getParent(), "1001"), new File(Environment.getExternalStorageDirectory(), "OfflineLocate/defaultBuilding"));
        FingerLocator locator = new FingerLocator();
        locator.setTmpDir(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        assertTrue(locator.loadDefaultBuilding()); // 海岸城
        assertEquals("B1", locator.locate(centreOfB1(locator, "1001", "02:10:01:01")).Floor);

        // Importing a second building replaces the one loaded, so later queries match 1002's
        // samples.
        assertTrue(locator.importData(db.getParent() + "/1002")); // 科技园大厦, B1 only
        PointDouble fix = locator.locate(centreOfB1(locator, "1002", "02:10:02:03"));
        assertEquals("B1", fix.Floor);
        // 1002's position differs from 1001's, so this checks that its own samples were used.
        assertEquals(22.5304, fix.Xcor, 0.0003);

        assertTrue(locator.importData(db.getParent() + "/1001")); // back in 海岸城, on B2
        // After switching back, the four NEAR_B2 access points locate on B2 again.
        assertEquals("B2", locator.locate(query(locator, 4)).Floor);
    }

    /** A query in the building hearing its four B1 access points (macs:00:0n) as at B1's centre. */
    private static FingerInfo centreOfB1(FingerLocator locator, String building, String macs) {
        // Appends ":00:01" to ":00:04" to the prefix, at levels -71, -74, -75 and -76. For
        // example, "02:10:02:03" gives "02:10:02:03:00:01=-71" first.
        return query(locator, building, macs + ":00:01=-71", macs + ":00:02=-74", macs + ":00:03=-75", macs + ":00:04=-76");
    }

    @Test
    public void aPackageThatIsNoZipFailsTheImport() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1001");
        // A file named like a package whose content is plain text, not a zip.
        FileUtils.writeStringToFile(new File(dir, "list1.pkg"), "not a package", "UTF-8"); // a copy cut short
        FingerLocator locator = new FingerLocator();
        locator.setTmpDir(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // The import reports false rather than throwing.
        assertFalse(locator.importData(dir.getPath()));
    }

    @Test
    public void navigationFixesEndWithAStop() throws Exception {
        File db = start();
        scan(NEAR_B2);
        Application app = RuntimeEnvironment.getApplication();
        // The handler runs on the main looper, and handleMessage is called directly, so each
        // message is handled in order within the test thread.
        NavigationHandler handler = new NavigationHandler(Looper.getMainLooper(), app);
        handler.init(app.getCacheDir().getPath());
        handler.handleMessage(handler.obtainMessage(-2004746238, db.getParent() + "/1001")); // load
        handler.handleMessage(handler.obtainMessage(-2004746237)); // start navigating
        handler.handleMessage(navigationScan(handler));
        // Waits until exactly one broadcast of the type counted by navigationFixes has been sent.
        until(() -> navigationFixes() == 1);
        handler.handleMessage(handler.obtainMessage(-2004746235)); // stop navigating
        handler.handleMessage(navigationScan(handler));
        AppRunner.run(500);
        // The scan handed over after the stop message adds no broadcast, so the count stays 1.
        assertEquals(1, navigationFixes());
    }

    /** The scan a navigation round hands the service's handler. */
    private static Message navigationScan(NavigationHandler handler) {
        // Copies the shadow WifiManager's current results, set by scan(NEAR_B2).
        ScanList scans = new ScanList();
        scans.addAll(((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).getScanResults());
        Message msg = handler.obtainMessage(-2004746234, scans);
        // getData creates the message's Bundle if it has none, so the building id rides along with
        // the scan list.
        msg.getData().putString("BUILDING", "1001");
        return msg;
    }

    private static long navigationFixes() {
        // Counts every broadcast sent so far whose TYPE extra matches; broadcasts without the
        // extra read as 0 and are not counted.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getIntExtra("TYPE", 0) == -2004746236).count();
    }

    @Test
    public void theFloorMostNeighboursLieOnWins() {
        Acore core = new Acore();
        PointDouble[] nbrs = {new PointDouble("B1", 1, 1), new PointDouble("B2", 2, 2), new PointDouble("B2", 2, 3), new PointDouble("B2", 3, 2)};
        // Index i of distances goes to nbrs[i]; the last neighbour gets the core's own e value.
        double[] distances = {1, 5, 6, core.e};
        for (int i = 0; i < nbrs.length; i++) {
            nbrs[i].Distance = distances[i];
        }
        assertEquals("B2", core.decideFloor(nbrs)); // two of the three found, though B1 is nearest
    }
}
