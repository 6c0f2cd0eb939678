/*
 * Opens the map through the park card adapter's activity. The card shares one instance between its
 * content area and its map button.
 */
package unnamed;

import android.view.View;

class MapClickListener  implements View.OnClickListener  {
    final ParkCardViewHolder holder;

    MapClickListener(ParkCardViewHolder holder) {
        this.holder = holder;
    }

    //点击打开停车地图;
    @Override
    public void onClick(View view) {
        ActivityNavigator.openMap(holder.adapter.activity);
    }
}
