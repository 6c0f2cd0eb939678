/*
 * Receives the city list from MapManager and hands it to MapsLoadedTask on the activity's UI
 * thread; errors are ignored.
 */
package unnamed;

import com.lorvadex.parking.ui.MapManagerActivity;

import java.util.List;

class MapLoadCallback implements CityListCallback {
    final MapManagerAdapter adapter;
    final MapManagerActivity activity;

    MapLoadCallback(MapManagerAdapter adapter, MapManagerActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onCitiesLoaded(List<OfflineMap> maps) {
        // When built by MapManagerAdapter, adapter.activity and activity are the same object.
        adapter.activity.runOnUiThread(new MapsLoadedTask(this, maps));
    }

    @Override
    public void onError() {
    }
}
