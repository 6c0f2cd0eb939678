/*
 * Grid adapter for a fixed set of floor facilities. The constructor zips three parallel arrays of
 * names, codes and icon resources into FacilityItem objects, and getView shows each item's name
 * and icon. The list is built once in the constructor and never changed, so the grid always has
 * five cells.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层设施适配器
 */

public class FacilityAdapter extends BaseAdapter {

    private Context context;

    private List<FacilityItem> items;

    /**
     * The three arrays are parallel: entry i of each describes the same facility. The constructor
     * loops over facilityNames.length, so the other two arrays must be at least that long.
     */
    private String[] facilityNames = {"电梯", "卫生间", "ATM", "出入口", "扶梯"};

    /**
     * Each code is stored on its item but is not drawn by getView.
     */
    private String[] facilityCodes = {"1003", "1004", "1009", "1111", "1008"};

    private int[] facilityIcons = {
            R.mipmap.ico_elevator,
            R.mipmap.ico_washroom,
            R.mipmap.ico_atm,
            R.mipmap.ico_exit,
            R.mipmap.ico_escalator
    };

    @Override
    public Object getItem(int position) {
        return getFacility(position);
    }

    public FacilityAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
        for (int i = 0; i < facilityNames.length; i++) {
            FacilityItem item = new FacilityItem(this);
            item.name = facilityNames[i];
            item.code = facilityCodes[i];
            item.iconRes = facilityIcons[i];
            items.add(item);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    public FacilityItem getFacility(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, which stays stable because the list never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FacilityViewHolder holder;
        // A cell is inflated only when no recycled view is offered; a recycled cell gets its
        // cached views back from the tag.
        if (convertView == null) {
            View contentView = View.inflate(parent.getContext(), R.layout.indoor_grid_item, null);
            holder = new FacilityViewHolder(this);
            holder.titleView = (TextView) contentView.findViewById(R.id.title);
            holder.iconView = (ImageView) contentView.findViewById(R.id.button0);
            contentView.setTag(holder);
            convertView = contentView;

        } else {
            holder = (FacilityViewHolder) convertView.getTag();
        }
        FacilityItem item = getFacility(position);
        holder.titleView.setText(item.name);

        holder.iconView.setImageResource(item.iconRes);

        return convertView;
    }
}
