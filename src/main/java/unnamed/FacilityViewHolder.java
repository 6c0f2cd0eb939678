/*
 * Row cache set as the tag of each facility grid cell, so FacilityAdapter can reuse the cell's
 * title and icon views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class FacilityViewHolder {
    public TextView titleView;
    public ImageView iconView;

    final FacilityAdapter adapter;

    FacilityViewHolder(FacilityAdapter adapter) {
        this.adapter = adapter;
    }
}
