/*
 * Tests the QR flow where a scanned pillar code records where the car is and a later scan starts
 * navigation back to it. showCode draws a QR image with ZXing and names its file in the
 * parking.qr.image property, which the scanning screen reads in place of a camera frame;
 * forgetPicture clears the property after each test. home stores a signed-in user and a version so
 * the launch ends on the home screen. The map checks read layers from
 * BaseMapActivity.mapController and the marker list by reflection. parkOnA001 stores the parking
 * record that the find-car tests navigate to.
 */
package com.lorvadex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.presenter.UserProfilesPresenter;
import com.lorvadex.parking.ui.map.BaseMapActivity;
import com.lorvadex.parking.ui.map.MapActivity;
import com.lorvadex.parking.ui.map.QRCodeMapActivity;
import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;
import com.mining.app.zxing.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.layers.marker.MarkerItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CacheStore;
import unnamed.GeoPoint;
import unnamed.MacBuildingRecord;
import unnamed.MacDatabase;
import unnamed.Layer;
import unnamed.ParkRepository;
import unnamed.RouteOverlay;

/** Scan a pillar's QR code to record the car, scan again to find the car. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    /**
     * Robolectric's application, used for the started-activity intents and as the context for
     * MacDatabase and the map intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetPicture() {
        // Clearing the property keeps one test's picture from being scanned in the next.
        System.clearProperty("parking.qr.image");
    }

    /** Hands the scanner a picture of the code, as the camera would see it. */
    private static void showCode(String code) throws Exception {
        // A 200×200 matrix; each set module is drawn black (0) and each clear one white
        // (0xffffff).
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", file);
        // The scanner finds the picture through this property, so it must be set before any
        // scanning screen is built.
        System.setProperty("parking.qr.image", file.getPath());
    }

    /** Signs in (as UserProfilesPresenter stores a phone user) and opens the home screen. */
    private static Activity home() throws Exception {
        // TempUser is an inner class, so an enclosing UserProfilesPresenter is needed to create
        // one.
        UserProfilesPresenter.TempUser user = new UserProfilesPresenter().new TempUser();
        user.id = "qr-user";
        user.platform = "4";
        CacheStore.put("user", user);
        CacheStore.put("version", "1.0");
        return AppRunner.launch(4000);
    }

    private static <T> T layer(Class<T> type) {
        // Returns the first map layer of the given class, or null when none is left, which the
        // tests use to see that a route is gone.
        for (Layer l : BaseMapActivity.mapController.getMap().getLayers()) {
            if (type.isInstance(l)) {
                return type.cast(l);
            }
        }
        return null;
    }

    /** The markers a map screen shows. */
    private static List<MarkerItem> markers(Activity map) {
        // Reads the private markerLayer field and then its items list by reflection, so both field
        // names must match the map screen.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(map, "markerLayer"), "items");
    }

    private static void parkOnA001() {
        ParkInfo car = new ParkInfo();
        car.carPosNum = "A001";
        car.bid = "1001";
        car.bname = "海岸城";
        car.sfno = 1;
        car.floorName = "B1";
        // x is the longitude and y the latitude of space A001; the route's end checked below has
        // this same longitude, 113.94022.
        car.x = 113.94022;
        car.y = 22.51722;
        // startParking stores the record that MapActivity then shows and navigates to.
        ParkRepository.getInstance().startParking(car);
    }

    /** The map screen for the stored record, with the positioning service bound as on a device. */
    private ActivityController<MapActivity> carMap(Intent intent) throws Exception {
        // The binder must be registered before setup, because Robolectric connects a bind only to
        // a service it has been given.
        AppRunner.bindLocationService();
        ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, intent).setup();
        AppRunner.run(2000);
        return c;
    }

    /** "寻车" on the car's card: scan the code and come back to the map. */
    private static void findCar(ActivityController<MapActivity> c) throws Exception {
        c.get().findViewById(R.id.id_find_car_btn).performClick();
        // Pausing while the scanner runs and resuming after it matches leaving the map for the
        // scan and coming back.
        c.pause();
        AppRunner.follow(c.get(), 300);
        c.resume();
        AppRunner.run(300);
    }

    @Test
    public void scanListsTheSpacesNearThePointAndTappingOneRecordsTheCar() throws Exception {
        AppRunner.hearParkAccessPoints(); // the park's access points are heard at start
        showCode("10010101");
        Activity home = home();
        home.findViewById(R.id.id_parking_qrcode_btn).performClick();
        Activity map = AppRunner.follow(home, 2000);
        assertEquals(QRCodeMapActivity.class, map.getClass());
        List<String> texts = AppRunner.texts(map);
        assertTrue(texts.contains("B1"));
        // The panel must list four spaces near the scanned point.
        assertTrue(texts.contains("附近有4个车位号,请选择并标记您的车位"));
        List<MarkerItem> markers = markers(map);
        // The tolerance of 1e-9 makes this an exact check of the first marker at 22.5174,
        // 113.9404.
        assertEquals(22.5174, markers.get(0).d.getLatitude(), 1e-9);
        assertEquals(113.9404, markers.get(0).d.getLongitude(), 1e-9);

        GridView grid = (GridView) map.findViewById(R.id.id_list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first space records the car, shows the success toast and finishes the map.
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppRunner.run(200);
        // After home is resumed, its card shows the recorded space.
        assertTrue(AppRunner.texts(home).contains("B1层/A区/A014号"));
    }

    @Test
    public void aCodeScannedBeforeTheDatabaseIsDownloadedIsNotRecognised() throws Exception {
        ReflectionHelpers.setField(MacDatabase.getInstance(), "database", null); // a fresh process holds none
        MacDatabase.getInstance().init(app); // its first download has not come
        showCode("10010101");
        // With the picture set but no database loaded, building the scanner gives the
        // unrecognised-code toast.
        Robolectric.buildActivity(CaptureActivity.class).setup();
        assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSpaceNearThePointLeavesThePanelClosed() throws Exception {
        AppRunner.server();
        MacBuildingRecord exit = new MacBuildingRecord(); // a pillar by exit 2, away from the spaces
        exit.bid = "1001";
        exit.name = "海岸城";
        exit.sfno = 1;
        exit.floor = "B1";
        exit.lat = 22.5178;
        exit.lng = 113.9409;
        // The pillar is stored under "qrcode" before the map starts, so the map opens at that
        // point.
        CacheStore.put("qrcode", exit);
        QRCodeMapActivity map = (QRCodeMapActivity) AppRunner.start(new Intent(app, QRCodeMapActivity.class));
        AppRunner.run(2000);
        // With no space near the point, the panel stays collapsed and controlInfoView has no
        // children.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, map.slidingLayout.getPanelState());
        assertEquals(0, map.controlInfoView.getChildCount());
    }

    @Test
    public void findCarNavigatesFromTheScannedPointUntilAFixNearTheCar() throws Exception {
        parkOnA001();
        showCode("10010102");
        Activity home = home();
        home.findViewById(R.id.id_openmap_btn).performClick();
        // The intent started by the open-map button is used to build the MapActivity controller.
        ActivityController<MapActivity> c = carMap(shadowOf(app).getNextStartedActivity());
        MapActivity map = c.get();
        findCar(c);
        c.pause().resume(); // the screen locked and unlocked on the way
        AppRunner.run(300);

        List<GeoPoint> route = layer(RouteOverlay.class).getPoints();
        // Two points: the start at the scanned point, latitude 22.5176, and the end at the car,
        // longitude 113.94022.
        assertEquals(2, route.size());
        assertEquals(22.5176, route.get(0).getLatitude(), 1e-9);
        assertEquals(113.94022, route.get(1).getLongitude(), 1e-9);
        // The label is the whole-metre part of distanceTo between the two points; a 31.7 m gap,
        // for example, shows 还有:31米.
        assertTrue(AppRunner.texts(map).contains("还有:" + (int) route.get(0).distanceTo(route.get(1)) + "米"));
        // The action bar is hidden while navigating.
        assertFalse(map.getSupportActionBar().isShowing());

        Location fix = new Location("B1");
        fix.setLatitude(22.51725);
        fix.setLongitude(113.94025);
        // This location is 0.00003° from the car in latitude and in longitude, about 3 m each way
        // and so roughly 4–5 m in all, and it must end navigation: the label goes and the action
        // bar comes back.
        map.onLocation(fix);
        AppRunner.run(200);
        assertFalse(AppRunner.texts(map).toString().contains("还有"));
        assertTrue(map.getSupportActionBar().isShowing());

        c.pause().resume(); // another app, then back: the ended navigation stays ended
        AppRunner.run(300);
        assertFalse(AppRunner.texts(map).toString().contains("还有"));
        // After the resume the route layer is gone as well.
        assertNull(layer(RouteOverlay.class));
        assertTrue(map.getSupportActionBar().isShowing());
    }

    @Test
    public void aVolumeKeyKeepsTheQrMapAndItsMarkersWhileBackClearsThemFirst() throws Exception {
        AppRunner.hearParkAccessPoints();
        showCode("10010101");
        Activity home = home();
        home.findViewById(R.id.id_parking_qrcode_btn).performClick();
        QRCodeMapActivity map = (QRCodeMapActivity) AppRunner.follow(home, 2000);
        int shown = markers(map).size();
        assertTrue(shown > 0);
        // A volume key is passed through without clearing markers or finishing the screen.
        map.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(shown, markers(map).size());
        assertFalse(map.isFinishing());

        map.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // With the panel collapsed, the first back clears the markers but keeps the screen, and
        // the second finishes it.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(markers(map).isEmpty());
        assertFalse(map.isFinishing());
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(map.isFinishing());
    }

    @Test
    public void backWhileNavigatingAsksAndConfirmingStopsAndForgetsTheStartAndASecondFindShowsTheBar() throws Exception {
        AppRunner.server();
        parkOnA001();
        showCode("10010102");
        ActivityController<MapActivity> c = carMap(new Intent(app, MapActivity.class).putExtra("tag", 0));
        MapActivity map = c.get();
        findCar(c);

        // Back during navigation opens a dialog asking whether to leave navigation.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("是否退出导航"));
        ArrayList<View> ok = new ArrayList<>();
        // The confirm button is found by its label text, and the first match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        AppRunner.run(100);
        // Confirming removes "startQrcode" from the cache, shows the action bar again, removes the
        // route and clears the remaining-distance label.
        assertNull(CacheStore.get("startQrcode"));
        assertTrue(map.getSupportActionBar().isShowing());
        assertNull(layer(RouteOverlay.class));
        assertFalse(AppRunner.texts(map).toString().contains("还有"));

        // A second find-car after stopping builds a new route and shows its distance label again.
        findCar(c);
        List<GeoPoint> route = layer(RouteOverlay.class).getPoints();
        assertTrue(AppRunner.texts(map).contains("还有:" + (int) route.get(0).distanceTo(route.get(1)) + "米"));
    }
}
