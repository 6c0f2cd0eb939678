/*
 * Drives the map manager RecyclerView: position 0 is a header holding the download list, and each
 * later position shows one available city map. The constructor asks the MapManager for the city
 * list, and MapsLoadedTask later stores it in maps, removes cities that match a download task, and
 * redraws. Tapping a city moves it into the download list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.MapManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class MapManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Starts empty, so getItemCount returns 1 (just the header) until cities load.
     */
    List<OfflineMap> maps = new ArrayList<>();
    final MapManagerActivity activity;

    public MapManagerAdapter(MapManagerActivity activity)
    {
        this.activity=activity;

        MapManager manager=MapManagerActivity.getMapManager(activity);
        manager.loadCityList(new MapLoadCallback(this,activity));
        
    }

    // drops the maps that already have a download task
    final void removeExisting()
    {
        
        List<OfflineMap> tasks= MapManagerActivity.getMapManager(activity).getTasks();
        for(OfflineMap task:tasks)
        {
            for(int i=0;i<maps.size();i++)
            {
                OfflineMap map=maps.get(i);
                if(task.getCityId()==map.getCityId())
                {
                    maps.remove(i);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        // View type 0 builds the header and type 1 a city row, matching getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_manager, parent, false);
            viewHolder = new MapListHolder(this,view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_manager_one, parent, false);
            viewHolder = new MapItemHolder(this,view);
        }
        return viewHolder;
       
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding because MapListHolder's constructor sets up its download
        // list once.
        if (holder instanceof MapListHolder) {

        } else if (holder instanceof MapItemHolder) {
            OfflineMap entity=getMap(position);
            ((MapItemHolder) holder).setName(entity.getName());
            ((MapItemHolder) holder).bind(entity);
        }

   
    }

   
    public OfflineMap getMap(int position) {
        // Shifts by one for the header: position 1 reads maps[0] and position 3 reads maps[2].
        return maps.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 4 cities give 5 rows.
        return maps.size()+1;
    }
}
