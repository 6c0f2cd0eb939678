/*
 * Lists the map download tasks held by a MapManager and starts downloads for them. The list comes
 * from getTasks at construction and on refresh, and addMap appends a map and sets the downloading
 * flag. While that flag is set, each getView starts a download for its row's map if the map has a
 * URL, using a DownloadProgressCallback that reports to the row's progress text through the
 * handler and clears the flag on completion.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

public class MapDownloadAdapter extends BaseAdapter {
    private MapManager mapManager;
    private List<OfflineMap> maps;
    
    /**
     * Created in the constructor, so it posts to the thread that built the adapter; the download
     * callbacks go through it to reach the views.
     */
    Handler handler;

    /**
     * Set by addMap and cleared by a completed download; getView reads it to decide whether
     * binding starts downloads.
     */
    boolean downloading;

    public MapDownloadAdapter(MapManager manager) {
        this.mapManager = manager;
        this.maps=this.mapManager.getTasks();
        // getTasks may return null, so an empty list keeps getCount working.
        if(this.maps==null)
        {
            this.maps=new ArrayList<>();
            
        }
        handler=new Handler();
        
        
    }

    public void addMap(OfflineMap map) {
        downloading = true;
        maps.add(map);
        // Records the time of the latest add under the key downmap.
        CacheStore.put("downmap",System.currentTimeMillis());
        notifyDataSetChanged();
    }

    void refresh() {
        maps=mapManager.getTasks();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_manager_two, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.id_name);
        TextView updateView = (TextView) convertView.findViewById(R.id.id_update);
        TextView progressView = (TextView) convertView.findViewById(R.id.number_progress_bar);

        // Reset first because the row may be recycled and still show another map's percentage.
        progressView.setText("0");
        {
            OfflineMap entity = maps.get(position);

            String name = entity.getName();

            nameView.setText(name);

            if (entity.hasUpdate()) {
                updateView.setEnabled(true);
                updateView.setTextColor(Color.WHITE);
            } else {
                updateView.setEnabled(false);
                updateView.setTextColor(Color.GRAY);
            }

            updateView.setOnClickListener(new MapDuplicateListener(this,entity,progressView));


            if (downloading) {
                startDownload(entity, progressView, false);
            }
        }


        return convertView;
    }

    final void startDownload(OfflineMap map, TextView progressView, boolean finishUpdateView) {
        String url = map.getUrl();
        if (!TextUtils.isEmpty(url)) {
            mapManager.startDownload(map, new DownloadProgressCallback(this,progressView,finishUpdateView));
        }
    }


}
