/*
 * Moves a tapped city from the manager's available list to the download list: it adds the map to
 * the activity's download adapter, then removes it from the city list and redraws.
 */
package unnamed;

import android.view.View;

import com.lorvadex.parking.ui.MapManagerActivity;

class MapItemClickListener implements View.OnClickListener {

    final MapItemHolder holder;
    final OfflineMap entity;

    MapItemClickListener(MapItemHolder holder, OfflineMap entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {

        MapDownloadAdapter downloads=MapManagerActivity.getDownloadAdapter(holder.adapter.activity);
        downloads.addMap(entity);

        holder.adapter.maps.remove(entity);
        holder.adapter.notifyDataSetChanged();

    }
}
