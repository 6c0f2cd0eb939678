package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the messages the push service delivers (XGPushManager.ACTION_PUSH_MESSAGE) and stores
 * them in EventLogger.
 */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventLogger.getInstance(context).add(intent.getStringExtra("title"), intent.getStringExtra("content"));
    }
}
