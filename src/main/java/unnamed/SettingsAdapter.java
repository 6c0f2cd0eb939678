/*
 * Feeds a three-row settings list from fixed title and icon arrays indexed by position. Rows are
 * inflated once and reused through a holder kept in the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.SettingsActivity;

public class SettingsAdapter extends BaseAdapter {
    /**
     * titles and icons must keep the same length and order, since getView reads both at one
     * position and getCount follows titles.
     */
    private String[] titles = {"意见反馈", "常见问题", "关于我们"};
    private int[] icons = {R.mipmap.ico_suggestion, R.mipmap.ico_question, R.mipmap.ico_about};

    final SettingsActivity activity;

    public SettingsAdapter(SettingsActivity activity, Context context) {

        this.activity = activity;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids because the rows never change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SettingsItemHolder holder = null;
        // A null convertView means no recycled row, so the views are looked up once and cached in
        // a new holder.
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_setttings, null);
            holder = new SettingsItemHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.button0);
            convertView.setTag(holder);
        } else {
            holder = (SettingsItemHolder) convertView.getTag();
        }
        holder.titleView.setText(titles[position]);
        holder.iconView.setImageResource(icons[position]);
        return convertView;
    }
}
