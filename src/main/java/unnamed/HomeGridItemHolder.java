/*
 * Caches the title and icon views of one home grid cell for reuse across redraws.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class HomeGridItemHolder {
    final HomeGridAdapter adapter;
    HomeGridItemHolder(HomeGridAdapter adapter)
    {
        this.adapter=adapter;
    }
    public TextView titleView;
    public ImageView iconView;
}
