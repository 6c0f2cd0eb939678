package unnamed;

import android.widget.TextView;

/**
 * Holds a row's city TextView. ZoneAdapter stores it as the row view's tag.
 */
class ZoneViewHolder {
    final ZoneAdapter adapter;
    TextView cityName;

    public ZoneViewHolder(ZoneAdapter adapter) {
        this.adapter = adapter;
    }

}
