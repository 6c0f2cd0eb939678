/*
 * Drives the indoor map screen end to end under Robolectric. Each test prepares a device with the
 * app's test server and an empty Wi-Fi scan, opens the map through the park list or the home
 * parking card, and waits for the loading dialog to hide. It then checks the map's layers, action
 * bar, popups and controller. Helpers reach into the map's private state through reflection and
 * read the latest popup, dialog and toast from Robolectric's shadows. Static state such as
 * BaseMapActivity.mapController and ParkRepository's instance is shared, so tests read it only
 * after untilLoaded or a timed AppRunner.run has let the app settle.
 */
package com.lorvadex.parking.ui.map;

import static com.lorvadex.parking.AppRunner.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvadex.parking.AppRunner;
import com.lorvadex.parking.MainActivity;
import com.lorvadex.parking.R;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.presenter.UserProfilesPresenter;
import com.lorvadex.parking.ui.ParkListAcivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.layers.marker.MarkerItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheStore;
import unnamed.FloorAdapter;
import unnamed.GeoPoint;
import unnamed.Layer;
import unnamed.ParkListAdapter;
import unnamed.ParkRepository;
import unnamed.PolygonDrawable;
import unnamed.ScreenPosition;

/** Indoor map, opened from the park list (海岸城, park 1001: floors B1 and B2) or from the home parking card. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Tests project this point to screen pixels to tap it, and ask the map controller which
     * feature covers it, so the name returned tells which floor is loaded.
     */
    static final GeoPoint A001 = new GeoPoint(22.517225, 113.9402175); // centre of space A001 on B1, B001 on B2

    /**
     * A device with no Wi-Fi scan yet, whose bindService reaches the location service (Robolectric hands out no
     * binder itself).
     */
    static void device() throws Exception {
        // Called for its effect of making the test server available before any activity requests
        // data; tappedSpaceIsRecordedAndShownOnTheHomeCard later reads its parkLog through the
        // same call.
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        // An empty but set scan list, so code reading scan results finds no access points.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
        AppRunner.bindLocationService();
    }

    /** The park list with 海岸城 found (as a search result comes back), its row tapped: the map it opens, loaded. */
    static MapActivity openPark() throws Exception {
        device();
        // AppRunner.start returns the running activity, whose RecyclerView rows are then read
        // directly.
        Activity list = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ParkListAcivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.id_listview);
        // until keeps running the app until the condition holds, so the first page must be drawn
        // before the keyword search replaces it.
        until(() -> rows.getChildCount() > 0); // the first page, then the search result replaces it
        ((ParkListAdapter) rows.getAdapter()).loadParkListByKeyword("海岸城");
        // indexOf equal to 0 means the park's name is the first text in the list, so row 0 is the
        // one to tap.
        until(() -> AppRunner.texts(rows).indexOf("海岸城") == 0);
        rows.getChildAt(0).performClick();
        // follow opens the activity the click launched from the list; the cast fails the test if
        // that is not the map.
        MapActivity map = (MapActivity) AppRunner.follow(list, 100);
        untilLoaded();
        return map;
    }

    /** Runs the app until the loading dialog is hidden: the floor is on the map. */
    static void untilLoaded() throws Exception {
        // The latest dialog is taken to be the loading one, so this must run after the map has
        // shown it.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The floor button and the find button live in the action bar's custom view, not in the
     * activity's content view.
     */
    static View bar(MapActivity map, int id) {
        return map.getSupportActionBar().getCustomView().findViewById(id);
    }

    /**
     * Only the most recent popup is returned, so it is the floor list or the find sheet depending
     * on which was opened last.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * A short tap: DOWN and UP at the same point share down time t and are 50 ms apart, which
     * stays below a long-press delay. Both events are dispatched straight to v, not through the
     * window.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The loop has no end condition. It ends either by returning the value or by rethrowing
     * NoSuchFieldException once the class reached has no superclass. For example, a field declared
     * in a superclass of o's class is found on a later round.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** The polygons or marker items of the map's n-th layer (water, park, facility, other, outlines, markers, focus). */
    static List<?> layer(MapActivity map, int n) throws Exception {
        // Layers are taken by position, so the order in the doc comment above must match the order
        // in which the map adds them.
        Object layer = map.mapView.c().layers().get(n);
        // Indices 0 to 4 are polygon layers read through drawables; 5 and above are marker layers
        // read through items. For example, n = 5 gives the facility markers' items.
        return (List<?>) field(layer, n < 5 ? "drawables" : "items");
    }

    static GeoPoint focus(MapActivity map) throws Exception {
        // Reads the point of the first item of the private markerLayer, so the focus marker must
        // be at index 0.
        return ((MarkerItem) ((List<?>) field(field(map, "markerLayer"), "items")).get(0)).d;
    }

    @Test
    public void firstFloorDownloadsAndLoads() throws Exception {
        MapActivity map = openPark();
        // A progress of 100 with the bar gone means the floor was downloaded to the end.
        assertEquals(100, map.progressBar.getProgress());
        assertEquals(View.GONE, map.progressBar.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("B1", ((TextView) bar(map, R.id.button)).getText().toString());
        assertEquals(30, layer(map, 0).size()); // the spaces
        assertEquals(8, layer(map, 5).size()); // lifts, stairs, washroom, ATM, exits
        // Each marker item must carry a decoded bitmap, so every facility icon was loaded.
        for (Object item : layer(map, 5)) {
            assertNotNull(field(field(item, "marker"), "bitmap"));
        }
    }

    @Test
    public void aLargeFloorFileDrawsEachKindInItsOwnFillAndSkipsOnlyItsBadLine() throws Exception {
        // The first line is a header with the floor's bounds; each later line is one feature whose
        // geometry is a WKT polygon.
        StringBuilder floor = new StringBuilder("{minLat:22.517,minLong:113.94,maxLat:22.518,maxLong:113.941}\n");
        // The polygon here is never closed, so this single line must fail to parse while the rest
        // still load.
        floor.append("1001;1;X;X;;0;1114;POLYGON((113.94 22.517\n"); // geometry cut short
        // i % 2 alternates the kind code: even i gives 1113, odd i gives 1114. So 3000 lines give
        // 1500 of each, and the cut line adds none.
        for (int i = 0; i < 3000; i++) { // parks and spaces by turns, parsed by five workers
            floor.append("1001;1;S;S;;1;" + (1113 + i % 2) + ";POLYGON((113.94 22.517, 113.9401 22.517, 113.9401 22.5171, 113.94 22.517))\n");
        }
        // Written under the app's files directory before the map opens, so the map finds this
        // floor already on disk.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "maps/0/1001/ID_1");
        file.getParentFile().mkdirs();
        // try-with-resources closes the GZIP stream, which writes its trailer; without the close
        // the file would end short.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(floor.toString().getBytes("UTF-8"));
        }
        MapActivity map = openPark();
        // Layer 0 and layer 1 each hold one of the two kinds written above.
        for (int n = 0; n < 2; n++) { // the spaces, then the parks
            Set<Integer> fills = new HashSet<>();
            for (Object polygon : layer(map, n)) {
                fills.add(((PolygonDrawable) polygon).getStyle().fillColor);
            }
            assertEquals(1500, layer(map, n).size());
            // Each layer has exactly one fill colour, so no polygon took the other kind's style.
            assertEquals(1, fills.size());
        }
    }

    @Test
    public void floorPopupListsTheFloorsAndLoadsThePickedOne() throws Exception {
        MapActivity map = openPark();
        // Clicking the floor button opens the floor list as the latest popup.
        bar(map, R.id.button).performClick();
        ListView floors = (ListView) popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals(2, floors.getCount());
        assertEquals("B2", ((FloorAdapter) floors.getAdapter()).getFloor(1).getName());
        // Position 1 is B2, the second floor in the adapter.
        floors.performItemClick(null, 1, 1);
        untilLoaded();
        assertEquals("B2", ((TextView) bar(map, R.id.button)).getText().toString());
        // The static controller now names the space at A001 as B001, which is only true once B2's
        // features are loaded.
        assertEquals("B001", BaseMapActivity.mapController.findFeatureAt(A001).name);
    }

    @Test
    public void downloadedFloorLoadsWithoutDownloading() throws Exception {
        // The first opening downloads the floor; finishing that map leaves the file on disk for
        // the second opening.
        openPark().finish();
        MapActivity map = openPark();
        // Progress stays 0 because nothing was downloaded this time.
        assertEquals(0, map.progressBar.getProgress());
        assertEquals(View.GONE, map.progressBar.getVisibility());
        assertEquals("A001", BaseMapActivity.mapController.findFeatureAt(A001).name);
    }

    @Test
    public void zoomButtonsZoomInAndOut() throws Exception {
        MapActivity map = openPark();
        // Zoom is read from the map position before and after each button, so each click must take
        // effect at once, without running the app.
        float zoom = map.mapView.c().getMapPosition().getZoom();
        map.findViewById(R.id.zoomInbtn).performClick();
        float in = map.mapView.c().getMapPosition().getZoom();
        map.findViewById(R.id.zoomOutbtn).performClick();
        assertTrue(in > zoom);
        assertTrue(map.mapView.c().getMapPosition().getZoom() < in);
    }

    @Test
    public void findListsNearestFacilitiesAndFocusesThePickedRow() throws Exception {
        MapActivity map = openPark();
        // The find button opens a sheet popup holding the kind grid and the result list.
        bar(map, R.id.id_find_btn).performClick();
        View sheet = popup().getContentView();
        RecyclerView rows = (RecyclerView) sheet.findViewById(R.id.content_list);
        // Lets the nearest-facility query finish and fill the rows.
        AppRunner.run(1000);
        List<String> texts = AppRunner.texts(rows);
        assertTrue(texts.toString(), texts.get(0).equals("电梯1") && texts.contains("电梯2"));
        assertTrue(texts.get(1), texts.get(1).startsWith("附近:ATM   车位号:A010")); // its nearest rooms, from the GIS query
        GridView kinds = (GridView) sheet.findViewById(R.id.root);
        // Item 1 of the grid is the washroom kind; the click reloads the list with that kind.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1); // 卫生间
        AppRunner.run(1000);
        assertEquals("卫生间", AppRunner.texts(rows).get(0));
        View row = rows.getChildAt(0);
        // Taps 5 pixels inside the first row's top-left corner, delivered to the RecyclerView so
        // its own touch handling finds the row.
        tap(rows, row.getLeft() + 5, row.getTop() + 5);
        AppRunner.run(1000);
        assertFalse(popup().isShowing());
        // The focus marker has moved to the picked row's place and the sheet has closed.
        assertEquals(22.51742, focus(map).getLatitude(), 1e-6); // the washroom's centre
        assertEquals(113.94082, focus(map).getLongitude(), 1e-6);
        assertTrue(((Layer) field(map, "markerLayer")).isEnabled()); // shown
    }

    @Test
    public void tappedSpaceIsRecordedAndShownOnTheHomeCard() throws Exception {
        MapActivity map = openPark();
        ScreenPosition at = new ScreenPosition();
        // The projection writes A001's screen pixels into at, so the tap lands on that space.
        map.mapView.c().getProjection().toScreen(A001, at);
        tap(map.mapView, (float) at.x, (float) at.y);
        AppRunner.run(1500);
        // The info panel shows the tapped space and the record action.
        assertEquals(Arrays.asList("车位: A001号", "记录车位"), AppRunner.texts(map.controlInfoView));
        assertEquals(1, ((ViewPager) map.controlInfoView.findViewById(R.id.viewPager)).getAdapter().getCount());
        // TempUser is an inner class, so it needs a UserProfilesPresenter instance to be created.
        UserProfilesPresenter.TempUser user = new UserProfilesPresenter().new TempUser(); // as signing in leaves it
        user.id = "map-recorder";
        // With a user in the cache, the record request carries this id, which the server log is
        // searched for below.
        CacheStore.put("user", user);
        map.controlInfoView.findViewById(R.id.id_find_car_btn).performClick();
        AppRunner.run(1000);
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, shadowOf(map).getResultCode());
        assertTrue(map.isFinishing());
        JsonObject log = null;
        // Keeps the last log entry whose userId matches, so entries left by other users do not
        // count. If none matches, log stays null and the next line throws.
        for (JsonObject entry : (List<JsonObject>) field(AppRunner.server(), "parkLog")) {
            log = entry.get("userId").getAsString().equals("map-recorder") ? entry : log;
        }
        assertEquals("A001", log.get("pno").getAsString());
        assertEquals("1001", log.get("parkId").getAsString());
        // A fresh home screen reads the stored record and shows it on the parking card.
        Activity home = AppRunner.start(new Intent(map, MainActivity.class));
        AppRunner.run(500);
        assertTrue(AppRunner.texts(home).contains("B1层/A区/A001号"));
    }

    @Test
    public void openedForTheRecordShowsTheCar() throws Exception {
        device();
        // x takes the longitude and y the latitude; sfno 2 with B001 puts the record on B2.
        ParkInfo record = new ParkInfo();
        record.bid = "1001";
        record.bname = "海岸城";
        record.sfno = 2;
        record.floorName = "B2";
        record.carPosNum = "B001";
        record.x = A001.getLongitude();
        record.y = A001.getLatitude();
        // Stored as the current parking record, which the home card's open-map button then uses.
        ParkRepository.getInstance().startParking(record);
        Activity home = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRunner.run(500);
        home.findViewById(R.id.id_openmap_btn).performClick();
        MapActivity map = (MapActivity) AppRunner.follow(home, 100);
        untilLoaded();
        assertEquals("B001", BaseMapActivity.mapController.findFeatureAt(A001).name);
        // The focus marker sits on the record's point, to within 1e-9 degrees.
        assertEquals(A001.getLatitude(), focus(map).getLatitude(), 1e-9);
        assertEquals(A001.getLongitude(), focus(map).getLongitude(), 1e-9);
        assertEquals(Arrays.asList("车位: B001号", "寻车"), AppRunner.texts(map.controlInfoView));
    }

    @Test
    public void fixOnTheShownFloorLeavesNoLoadingDialog() throws Exception {
        MapActivity map = openPark();
        // The provider string carries the floor name; here it is B1, the floor already shown.
        Location fix = new Location("B1");
        fix.setLatitude(A001.getLatitude());
        fix.setLongitude(A001.getLongitude());
        map.onLocation(fix);
        AppRunner.run(500);
        // A fix on the floor already shown must not leave a loading dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
