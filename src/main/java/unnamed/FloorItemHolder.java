/*
 * Looks up a floor row's name view once, at construction, so the adapter can set text without
 * searching the row again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorvadex.parking.R;

class FloorItemHolder {
    TextView nameView;
    final FloorAdapter adapter;
    public FloorItemHolder(FloorAdapter adapter, View convertView) {
        this.adapter=adapter;
        nameView = (TextView) convertView.findViewById(R.id.textView1);
    }
}
