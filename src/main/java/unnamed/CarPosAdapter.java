/*
 * Grid adapter that renders each GeoFeature from the list given to setFeatures as a two-line
 * label, with the spot name enlarged and tinted green. Until setFeatures is called the list is
 * null and getCount reports zero, so no row is requested.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvadex.parking.R;

import java.util.List;

import org.oscim.android.model.GeoFeature;

/**
 * 用于显示车位的列表
 */

public class CarPosAdapter extends BaseAdapter {

    private List<GeoFeature> features = null;

    private int highlightColor;

    @Override
    public Object getItem(int position) {
        return getFeature(position);
    }

    /**
     * highlightColor is set only here, together with the list, so it is in place before any row
     * can be drawn; notifyDataSetChanged makes the grid re-query count and rows.
     */
    void setFeatures(List<GeoFeature> features) {
        this.features = features;
        highlightColor = Color.parseColor("#88c057");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return features != null ? features.size() : 0;
    }

    public GeoFeature getFeature(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarPosViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused, which skips findViewById.
        if (convertView == null) {
            View contentView = View.inflate(parent.getContext(), R.layout.item_car_pos_list, null);
            holder = new CarPosViewHolder(this);
            holder.titleView = (TextView) contentView.findViewById(R.id.textView4);
            contentView.setTag(holder);
            convertView = contentView;

        } else {
            holder = (CarPosViewHolder) convertView.getTag();
        }
        GeoFeature item = features.get(position);
        SpannableString str = new SpannableString("车位号\n" + item.name);

        AbsoluteSizeSpan span = new AbsoluteSizeSpan(26, true);
        // Offset 4 skips the three-character label and the newline, so the 26 dp size and the
        // color cover only the spot name.
        str.setSpan(span, 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(highlightColor), 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleView.setText(str);
        return convertView;
    }
}
