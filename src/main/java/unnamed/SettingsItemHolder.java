/*
 * Caches one settings row's title and icon views so recycled rows skip the lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class SettingsItemHolder {
    final SettingsAdapter adapter;

    SettingsItemHolder(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView titleView;
    public ImageView iconView;
}
