/*
 * Lists push messages from EventLogger in a list view, loading them at construction and again on
 * reload. Each row shows a title colored by read status above content in small gray text. The
 * color and size spans are built once in the constructor and reused for every row.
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

import com.lorvadex.parking.R;
import com.lorvadex.parking.ui.PushMsgActivity;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    final PushMsgActivity activity;
    private List<PushMessage> messages;
    private ForegroundColorSpan grayFcs;
    private ForegroundColorSpan blackFcs;
    private AbsoluteSizeSpan smallFCS;

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    public MessageAdapter(PushMsgActivity activity) {
        super();
        this.activity = activity;

        messages = EventLogger.getInstance(activity).getMessages(
                1, 100, null);


        grayFcs = new ForegroundColorSpan(Color.parseColor("#9e9e9e"));
        blackFcs = new ForegroundColorSpan(Color.BLACK);
        // The second argument marks the size as dip, so content text is 12 dip and scales with
        // screen density.
        smallFCS = new AbsoluteSizeSpan(12, true);
    }

    /**
     * Rereads the messages and redraws, so status changes stored since construction show up.
     */
    public void reload() {
        messages = EventLogger.getInstance(activity).getMessages(
                1, 100, null);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public PushMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MessageItemHolder holder = null;
        // Inflating against the parent with attach set to false lets the parent's layout
        // parameters apply; the holder is kept as the tag for recycled rows.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_msg_layout, viewGroup, false);
            holder = new MessageItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }

        PushMessage message = getMessage(position);

        String title = message.getTitle();
        String content = message.getContent();

        // Both spans cover the whole content, from index 0 to its length.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(smallFCS, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(grayFcs, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // status is compared as a string below, so a null status would throw.
        String status = message.getStatus();
        SpannableString titleString = new SpannableString(title);
        // unread messages ("0") are shown in black, read ones in gray
        if (status.equals("0")) {
            titleString.setSpan(blackFcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            titleString.setSpan(grayFcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        holder.titleView.setText(titleString);
        holder.contentView.setText(ss);


        return convertView;
    }

    
}
