package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorvadex.parking.R;

/**
 * Caches a message row's title and content views (item_msg_layout); stored as the row's tag.
 */
public class MessageItemHolder {
    final MessageAdapter adapter;
    public TextView titleView;
    public TextView contentView;

    public MessageItemHolder(MessageAdapter adapter, View view) {
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
    }
}
