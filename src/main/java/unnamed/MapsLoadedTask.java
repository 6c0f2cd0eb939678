package unnamed;

import java.util.List;

/**
 * Applies a loaded city list on the UI thread, drops cities already downloading, then redraws.
 */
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

    }
}
