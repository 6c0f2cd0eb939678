/*
 * Follows one offline city package through its whole life, starting from the home screen's map
 * manager. It downloads a city, then opens a park map that reads its floors from the package
 * without another download. It then raises the server's offline version and sees an update offered
 * and applied. download reads the first row of the downloaded list, and cities reads the city
 * names below the header. offlineVersion is kept on the server across tests, so the finally block
 * puts it back.
 */
package com.lorvadex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.parking.ui.MapManagerActivity;
import com.lorvadex.parking.ui.map.BaseMapActivity;
import com.lorvadex.parking.ui.map.MapActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import unnamed.CacheStore;
import unnamed.ParkManager;

/** Offline maps, from the home screen's map manager. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    @Test
    public void cityPackageDownloadsServesItsParksAndUpdates() throws Exception {
        CacheStore.put("version", "1.0");
        Activity home = AppRunner.launch(3000);
        GridView grid = (GridView) home.findViewById(R.id.id_grid);
        // Position 2 in the home grid is the 地图管理 entry; performItemClick takes the child view,
        // its position and its id.
        grid.performItemClick(grid.getChildAt(2), 2, 2); // 地图管理
        Activity manager = AppRunner.follow(home, 1000);
        // Before any download both cities are offered.
        assertEquals(Arrays.asList("深圳", "广州"), cities(manager));

        ((RecyclerView) manager.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // The tapped row 1, the first city after the header, downloads within 1 s, leaves the city
        // list, and becomes the first row of the downloaded list.
        AppRunner.run(1000);
        assertEquals(Arrays.asList("广州"), cities(manager));
        View row = download(manager);
        assertEquals("深圳", ((TextView) row.findViewById(R.id.id_name)).getText().toString());
        TextView progress = (TextView) row.findViewById(R.id.number_progress_bar);
        // A finished download reads 100% and hides its progress bar.
        assertEquals("100%", progress.getText().toString());
        assertFalse(progress.isShown());

        // a park of the city opens its floors from the package, downloading nothing
        AppRunner.bindLocationService();
        // The park is set directly, with one floor: sfno 1 named B1.
        ParkManager.getInstance().setPark(new Gson().fromJson("{bid:'1001',name:'海岸城',floors:[{sfno:1,name:'B1'}]}", Park.class));
        AppRunner.start(new Intent(home, MapActivity.class));
        AppRunner.run(500);
        assertTrue(BaseMapActivity.mapController.getFloors().size() > 0);
        // No maps/0 file under the app's files shows that the floors came from the city package.
        assertFalse(new File(home.getFilesDir(), "maps/0").exists());

        // Raising the server's offline version to 2 makes the downloaded package out of date.
        AppRunner.server().offlineVersion = 2;
        try {
            manager = AppRunner.start(new Intent(home, MapManagerActivity.class));
            AppRunner.run(500);
            assertEquals(Arrays.asList("广州"), cities(manager));
            View update = download(manager).findViewById(R.id.id_update);
            assertTrue(update.isEnabled());
            update.performClick();
            AppRunner.run(1000);
            // After the update the button is disabled again, since the package now matches the
            // server.
            assertFalse(download(manager).findViewById(R.id.id_update).isEnabled());
        } finally {
            // Restored in finally so later tests see version 1 even if an assertion above failed.
            AppRunner.server().offlineVersion = 1;
        }
    }

    private static View download(Activity manager) {
        // The first child of id_list is the row of the downloaded city.
        return ((ViewGroup) manager.findViewById(R.id.id_list)).getChildAt(0);
    }

    /** The names in the city list below the header. */
    private static List<String> cities(Activity manager) {
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Child 0 is the header, so names are read from child 1 on.
        for (int i = 1; i < list.getChildCount(); i++) {
            names.addAll(AppRunner.texts(list.getChildAt(i)));
        }
        return names;
    }
}
