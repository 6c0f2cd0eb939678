/*
 * Backs a list view with Floor objects, and each row shows the floor's name. setFloors replaces
 * the list and redraws; getView reuses recycled rows and builds a holder only when the row carries
 * none.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvadex.apisdk.model.Floor;
import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

public class FloorAdapter extends BaseAdapter {

    private List<Floor> floors;

    @Override
    public Object getItem(int i) {
        return getFloor(i);
    }

    public FloorAdapter() {
        floors = new ArrayList<Floor>();
    }

    public void setFloors(List<Floor> floors) {
        this.floors = floors;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return floors.size();
    }

    public Floor getFloor(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        FloorItemHolder holder = null;



        // The tag is checked apart from inflation because a recycled row may still lack a holder;
        // a freshly inflated row has no tag, so it always gets one below.
        if (convertView == null) {
            convertView=View.inflate(viewGroup.getContext(),R.layout.item_floor,null);
        }
        holder = (FloorItemHolder) convertView.getTag();
        if(holder==null)
        {
            holder = new FloorItemHolder(this,convertView);

            convertView.setTag(holder);
        }
        // position indexes floors directly, so it must be below getCount.
        Floor floor = floors.get(position);
        holder.nameView.setText(floor.getName());

        return convertView;
    }

    
}
