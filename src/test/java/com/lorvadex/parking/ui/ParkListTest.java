/*
 * Exercises the park list screen against the stub server: loading, the city, zone and type
 * filters, paging, row taps and the zone fragment. Static helpers are shared with SearchTest.
 * parkList builds the activity and waits for its first page. awaitRows polls until rows appear.
 * names reads the visible rows. pick opens a filter popup, taps an entry and waits again. Failures
 * are simulated by setting StubServer.outage, and the expected counts and names come from the stub
 * server's data.
 */
package com.lorvadex.parking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvadex.apisdk.model.City;
import com.lorvadex.apisdk.model.Zones;
import com.lorvadex.parking.AppRunner;
import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.map.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheStore;
import unnamed.ParkManager;

/** Park list, from the home screen's park-count card, and zone picker. */
@RunWith(RobolectricTestRunner.class)
public class ParkListTest {

    /** The park list screen as the park-count card opens it, after its first page has come in. */
    static Activity parkList() throws Exception {
        // Starts or fetches the stub server before the activity is built.
        AppRunner.server();
        Activity list = Robolectric.buildActivity(ParkListAcivity.class).setup().get();
        awaitRows(list);
        return list;
    }

    /** Lets the app run until the park list has rows again (at most about 10 s), then lays them out. */
    static void awaitRows(Activity list) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 s, then waits 200 ms more for layout. It does
        // not fail if no rows come. Because it only checks for zero, stale rows still in the
        // adapter end the loop at once, and then only the 200 ms wait covers the reload.
        for (int i = 0; i < 100 && listView(list).getAdapter().getItemCount() == 0; i++) {
            AppRunner.run(100);
        }
        AppRunner.run(200);
    }

    static RecyclerView listView(Activity list) {
        return (RecyclerView) list.findViewById(R.id.id_listview);
    }

    /** The park names on the rows shown. */
    static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        RecyclerView view = listView(list);
        // Only laid-out children are read, so the list can be shorter than the adapter's item
        // count.
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.textView2)).getText().toString());
        }
        return names;
    }

    /** Opens a filter popup with its button and taps the entry with the given text. */
    static void pick(Activity list, int button, String text) throws Exception {
        list.findViewById(button).performClick();
        AppRunner.run(100);
        // The popup's list_id view is either a ListView of City items for the city popup or a
        // group of TextView chips for the zone and type popups.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View entry = content.findViewById(R.id.list_id);
        if (entry instanceof ListView) {
            ListView cities = (ListView) entry;
            for (int i = 0; i < cities.getCount(); i++) {
                if (((City) cities.getItemAtPosition(i)).getName().equals(text)) {
                    // Every row whose City name matches is clicked, using a view built by the
                    // adapter because that row may not be laid out.
                    cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, 0);
                }
            }
        } else {
            for (int i = 0; i < ((ViewGroup) entry).getChildCount(); i++) {
                TextView chip = (TextView) ((ViewGroup) entry).getChildAt(i);
                // Chips are matched on their text; the cast throws if a child is not a TextView.
                if (chip.getText().toString().equals(text)) chip.performClick();
            }
        }
        awaitRows(list);
    }

    @Test
    public void parkCountCardOpensTheListWithTheCitiesLoadedAndCached() throws Exception {
        CacheStore.put("version", "1.0");
        Activity home = AppRunner.launch(3000);
        ((RecyclerView) home.findViewById(R.id.recycler_view)).scrollToPosition(3);
        AppRunner.run(200);
        home.findViewById(R.id.textView5).performClick();
        Activity list = AppRunner.follow(home, 1500);
        assertEquals(ParkListAcivity.class, list.getClass());
        awaitRows(list);
        assertEquals("深圳", ((Button) list.findViewById(R.id.id_selectcity_btn)).getText().toString());
        // The city list is cached under "citys"; its second entry is expected to be 广州.
        List<City> cached = (List<City>) CacheStore.get("citys");
        assertEquals("广州", cached.get(1).getName());
    }

    @Test
    public void firstCitysParksAreListed() throws Exception {
        Activity list = parkList();
        assertEquals(10, listView(list).getAdapter().getItemCount());
        assertEquals("海岸城", names(list).get(0));
        assertEquals("科技园大厦", names(list).get(1));
    }

    @Test
    public void cityPopupSwitchesCityAndDropsThePreviousCitysZone() throws Exception {
        Activity list = parkList();
        // The zone is picked first so the city change can be seen to clear it.
        pick(list, R.id.id_selectzone_btn, "福田区");
        pick(list, R.id.id_selectcity_btn, "广州");
        assertEquals("广州", ((Button) list.findViewById(R.id.id_selectcity_btn)).getText().toString());
        assertEquals(3, listView(list).getAdapter().getItemCount());
        assertEquals("天河城", names(list).get(0));
        assertEquals("区域", ((Button) list.findViewById(R.id.id_selectzone_btn)).getText().toString());
    }

    @Test
    public void zoneTagsFilterByZone() throws Exception {
        Activity list = parkList();
        pick(list, R.id.id_selectzone_btn, "福田区");
        assertEquals(6, listView(list).getAdapter().getItemCount());
        assertEquals("COCO Park(建设中...)", names(list).get(0));
    }

    @Test
    public void withoutCitiesTheZoneButtonOpensNothing() throws Exception {
        // With the server failing, no cities load, so the zone button must open no popup.
        AppRunner.server().outage = 503;
        Activity list = Robolectric.buildActivity(ParkListAcivity.class).setup().get();
        AppRunner.run(500);
        list.findViewById(R.id.id_selectzone_btn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void typeTagsFilterByType() throws Exception {
        Activity list = parkList();
        pick(list, R.id.id_selecttype_btn, "写字楼");
        assertEquals(5, listView(list).getAdapter().getItemCount());
        assertEquals("科技园大厦", names(list).get(0));
        assertEquals("软件产业基地(建设中...)", names(list).get(1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        Activity list = parkList();
        RecyclerView view = listView(list);
        AppRunner.server().outage = 200; // the next page comes back empty
        view.smoothScrollToPosition(9);
        AppRunner.run(1000);
        AppRunner.server().outage = 0;
        view.smoothScrollToPosition(0);
        AppRunner.run(500);
        Thread.sleep(10000); // the empty answer stays in the request cache for 10 s
        view.smoothScrollToPosition(9); // the page is asked for again
        // Polls while the first page's 10 rows are all there is; a total of 12 afterwards means
        // the next page added 2.
        for (int i = 0; i < 100 && view.getAdapter().getItemCount() == 10; i++) {
            AppRunner.run(100);
        }
        view.smoothScrollToPosition(11);
        AppRunner.run(1500);
        assertEquals(12, listView(list).getAdapter().getItemCount());
        assertTrue(names(list).contains("皇庭广场(建设中...)"));
    }

    @Test
    public void parkUnderConstructionDoesNothingWhenTapped() throws Exception {
        Activity list = parkList();
        // Row 2 is a park under construction, and tapping it must start no activity.
        listView(list).getChildAt(2).performClick();
        assertEquals("南山书城(建设中...)", names(list).get(2));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void parkWithFloorsOpensItsMapAndResult1001GoesHome() throws Exception {
        Activity list = parkList();
        listView(list).getChildAt(0).performClick();
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("海岸城", ParkManager.getInstance().getPark().getName());
        // A 1001 result from the map makes the list set 1001 as its own result and finish.
        shadowOf(list).receiveResult(map, 1001, null);
        assertEquals(1001, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    @Test
    public void zoneListFragmentCachesTheTappedZoneAndFinishesItsHostWithResult3() throws Exception {
        Activity host = parkList();
        ZoneListFragment fragment = ZoneListFragment.newInstance();
        // The fragment gets the zones of the first cached city; commitNow makes its view exist at
        // once.
        fragment.setZones(((List<City>) CacheStore.get("citys")).get(0).getZones());
        ((ParkListAcivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppRunner.run(200);
        ListView zones = (ListView) fragment.getView();
        assertEquals(Arrays.asList("南山区", "福田区"), AppRunner.texts(zones));
        // Tapping row 1 must cache that zone under "zones", set result 3 and finish the host.
        zones.performItemClick(zones.getChildAt(1), 1, 0);
        assertEquals("福田区", ((Zones) CacheStore.get("zones")).getName());
        assertEquals(3, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }
}
