/*
 * Builds the header row of the map manager list: it creates a MapDownloadAdapter over the
 * activity's MapManager, registers it with the activity, and attaches the registered adapter to
 * the row's linear list.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.MapManagerActivity;
import com.lorvadex.parking.widget.listview.LinearListView;

class MapListHolder extends RecyclerView.ViewHolder {
    final MapManagerAdapter adapter;

    public MapListHolder(MapManagerAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;


        LinearListView listView = (LinearListView) itemView.findViewById(R.id.id_list);
        listView.setDividerDrawable(new ColorDrawable(Color.CYAN));

        MapDownloadAdapter downloadAdapter = new MapDownloadAdapter(MapManagerActivity.getMapManager(adapter.activity));
        // Registering first lets the city click handler and the load task reach this adapter
        // through the activity.
        MapManagerActivity.setDownloadAdapter(adapter.activity,downloadAdapter);

        listView.setAdapter(MapManagerActivity.getDownloadAdapter(adapter.activity));


    }

}
