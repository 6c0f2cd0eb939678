package unnamed;

import android.widget.TextView;

/**
 * Holds a row's city TextView. CityAdapter2 stores it as the row view's tag.
 */
class CityViewHolder {
    final CityAdapter2 adapter;
    TextView cityName;

    public CityViewHolder(CityAdapter2 adapter) {
        this.adapter = adapter;
    }

}
