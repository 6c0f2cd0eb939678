/*
 * Supplies a list widget with Zones, showing each zone's name in an item_city row. setZones
 * replaces the whole list and redraws it. getView reuses recycled rows through a ZoneViewHolder
 * stored as the view's tag, so findViewById runs once per row view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvadex.apisdk.model.Zones;
import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市adapter
 */
public class ZoneAdapter extends BaseAdapter {
    private Context context;
    private List<Zones> zones = new ArrayList<>();

    public ZoneAdapter(Context context) {
        this.context = context;
    }


    public void setZones(List<Zones> newZones) {
        // The list is kept by reference and must not be null, since getCount reads its size.
        this.zones = newZones;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Zones object itself, typed as Object as BaseAdapter requires.
        return getZone(position);
    }

    public Zones getZone(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ZoneViewHolder hold;
        //复用ViewHolder
        if (convertView == null) {
            // The holder is filled once when the row is inflated; later binds only set the text.
            hold = new ZoneViewHolder(this);
            //适配到item_city
            convertView = View.inflate(context, R.layout.item_city, null);
            //city对象
            hold.cityName = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(hold);
        } else {
            // A recycled view carries the holder set above, because every inflated row gets one.
            hold = (ZoneViewHolder) convertView.getTag();
        }
        // position comes from the widget and stays below getCount, which reads this same list.
        Zones zone=zones.get(position);
        hold.cityName.setText(zone.getName());
        return convertView;
    }

}
