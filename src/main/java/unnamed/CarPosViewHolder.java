/*
 * Caches a row's text view so CarPosAdapter can reuse rows without looking the view up again.
 */
package unnamed;

import android.widget.TextView;

class CarPosViewHolder {
    public TextView titleView;

    final CarPosAdapter adapter;

    CarPosViewHolder(CarPosAdapter adapter) {
        this.adapter = adapter;
    }
}
