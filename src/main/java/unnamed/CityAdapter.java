/*
 * Backs a list view with City objects. setCities swaps in a new list and triggers a redraw, and
 * getView inflates or reuses a row whose cached holder shows the city's name. The list starts
 * empty, so the view can ask for a count before any cities arrive.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvadex.apisdk.model.City;
import com.lorvadex.parking.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities;


    @Override
    public Object getItem(int position) {

        return getCity(position);
    }

    public CityAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<City>();
    }


    /**
     * Keeps the caller's list reference, so later changes to that list show on the next redraw; a
     * null list would make getCount throw.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return cities.size();
    }

    public City getCity(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        CityItemHolder holder = null;

        // A row is inflated only when the list view offers no recycled one; the holder stored as
        // its tag spares later findViewById lookups.
        if (convertView == null) {
            holder = new CityItemHolder(this);
            convertView = View.inflate(context, R.layout.item_city, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {

            holder = (CityItemHolder) convertView.getTag();
        }

        City city = cities.get(position);
        holder.nameView.setText(city.getName());

        return convertView;
    }
}
