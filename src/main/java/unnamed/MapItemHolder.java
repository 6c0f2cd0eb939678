/*
 * Holds one city row of the map manager list, and bind gives the row a click listener that moves
 * that city into downloads.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvadex.parking.R;

class MapItemHolder extends RecyclerView.ViewHolder {
    final MapManagerAdapter adapter;
    TextView nameView;

    public MapItemHolder(MapManagerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = (TextView) itemView.findViewById(R.id.id_name);
    }

    void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Set on each bind so a recycled row's listener refers to its current map.
     */
    void bind(OfflineMap entity) {
        itemView.setOnClickListener(new MapItemClickListener(this, entity));

    }


}
