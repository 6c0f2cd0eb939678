/*
 * Applies a loaded city list on the UI thread. It stores the list in the manager adapter and in
 * CacheStore under offline, removes cities matching a download task by city id, and redraws. It
 * then refreshes the download list if one is registered.
 */
package unnamed;

import com.lorvadex.parking.ui.MapManagerActivity;

import java.util.List;

class MapsLoadedTask implements Runnable {

    final MapLoadCallback listener;
    final List maps;

    MapsLoadedTask(MapLoadCallback listener, List maps) {
        this.listener = listener;
        this.maps = maps;
    }

    @Override
    public void run() {
        listener.adapter.maps = maps;
        CacheStore.put("offline", maps);
        listener.adapter.removeExisting();

        listener.adapter.notifyDataSetChanged();
        // The list brought the server's versions to the downloads: redraw their update buttons.
        MapDownloadAdapter downloads = MapManagerActivity.getDownloadAdapter(listener.activity);
        if (downloads != null) {
            downloads.refresh();
        }

    }
}
