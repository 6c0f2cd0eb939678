/*
 * Holds one row of ParkListAdapter. bindPark replaces the row's click listener on each bind, so a
 * recycled row acts on the park it currently shows.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvadex.apisdk.model.Park;
import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.map.MapActivity;

class ParkItemViewHolder extends RecyclerView.ViewHolder  {
    final ParkListAdapter adapter;
    TextView parkName;
    TextView parkAddress;
    ImageView parkImage;

    public ParkItemViewHolder(ParkListAdapter adapter, View convertView) {
        super(convertView);
        this.adapter = adapter;
        //初始化停车位（小区名字，小区详细地址），停车图片
        parkName = (TextView) convertView.findViewById(R.id.textView2);
        parkAddress = (TextView) convertView.findViewById(R.id.textView3);
        parkImage = (ImageView) convertView.findViewById(R.id.imageview);
    }

    /**
     * 设置点击监听,楼层数大于0时打开地图
     */
    public void bindPark(final Park park, final int floorCount) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with no floors ignore clicks. Otherwise the same click starts the map
                // activity with request code 1000 and then sets the park in ParkManager.
                if (floorCount > 0) {
                    adapter.activity.startActivityForResult(new Intent(adapter.activity, MapActivity.class), 1000);
                    ParkManager.getInstance().setPark(park);
                }
            }
        });
    }
}
