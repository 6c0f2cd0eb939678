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

        MapDownloadAdapter mm=MapManagerActivity.getDownloadAdapter(holder.adapter.activity);
        mm.addMap(entity);

        holder.adapter.maps.remove(entity);
        holder.adapter.notifyDataSetChanged();

    }
}
