/*
 * Feeds a three-cell home grid from fixed title and icon arrays and shows an unread count on the
 * second cell. At construction it registers with EventLogger and reads the current unread count,
 * and each onUnreadChanged rereads the count and redraws. One BadgeView is shared by the whole
 * grid and is attached only to the second cell's icon when that cell's view is first built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.widget.BadgeView;

public class HomeGridAdapter extends BaseAdapter implements UnreadListener {
    private final String tag = "HomeGridAdapter";
    /**
     * titles and icons are parallel arrays indexed by position, so both must keep the same length
     * and order; getCount follows titles.
     */
    private String[] titles = {"分享有礼", "我的消息", "地图管理"};
    private int badgeCount = 0;
    private int[] icons = {R.mipmap.ico_share, R.mipmap.ico_message, R.mipmap.ico_map};

    private BadgeView badgeView;
    private int badgeColor = Color.parseColor("#42bd41");
    private EventLogger unreadManager;

    public HomeGridAdapter(Context context) {


        badgeView = new BadgeView(context);

        badgeView.setBadgeBackground(10, badgeColor);

        this.unreadManager = EventLogger.getInstance(context);
        // Registering before the first read means a change between the two steps still reaches
        // onUnreadChanged, so no update is missed.
        unreadManager.addUnreadListener(this);

        this.badgeCount = unreadManager.getUnreadCount();


    }

    @Override
    public void onUnreadChanged() {
        badgeCount = unreadManager.getUnreadCount();
        notifyDataSetChanged();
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
        // Positions double as ids because the cells never change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HomeGridItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.home_grid_item, null);
            holder = new HomeGridItemHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.button0);

            // the message item carries the unread badge
            if (position == 1) {


                badgeView.setTargetView(holder.iconView);
                badgeView.setHideOnNull(true);
            }



            convertView.setTag(holder);
        } else {
            holder = (HomeGridItemHolder) convertView.getTag();
        }
        // The badge follows the count, and a count of zero hides it.
        if (badgeView!=null) {
            badgeView.setHideOnNull(badgeCount == 0);
            badgeView.setBadgeCount(badgeCount);
        }

        holder.titleView.setText(titles[position]);
        holder.iconView.setImageResource(icons[position]);
        return convertView;
    }

    
}
