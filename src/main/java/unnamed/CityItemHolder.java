/*
 * Caches a city row's name view so reused rows skip the lookup.
 */
package unnamed;

import android.widget.TextView;

class CityItemHolder {
    TextView nameView;
    final CityAdapter adapter;

    public CityItemHolder(CityAdapter adapter) {
        this.adapter = adapter;
    }
}
