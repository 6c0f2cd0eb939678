/*
 * Handles a tap on a download row's update button by building a fresh OfflineMap with the same
 * city, name, URL and version and downloading it into the same progress view. The copy's id is a
 * hash of the URL followed by the name, and passing true makes completion reload the task list.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class MapDuplicateListener implements View.OnClickListener {

    final OfflineMap map;
    final MapDownloadAdapter adapter;
    final TextView progressView;

    MapDuplicateListener(MapDownloadAdapter adapter, OfflineMap map, TextView progressView) {

        this.adapter = adapter;
        this.map = map;
        this.progressView = progressView;
    }

    @Override
    public void onClick(View view) {
        //duplicate map
        final OfflineMap copy = new OfflineMap();
        copy.setCityId(map.getCityId());
        copy.setName(map.getName());
        copy.setUrl(map.getUrl());
        String id = HashUtil.hash(map.getUrl()+ map.getName());
        copy.setId(id);
        copy.setVersion(map.getVersion());
        adapter.startDownload(copy, progressView, true);

    }
}
