// Stand-in for MobTools' network listener (ShareSDK's helper library, not served): told of each
// connection before it is opened, e.g. to set its time-outs.
package unnamed;

import java.net.HttpURLConnection;

public interface RequestListener {
    void onConnect(HttpURLConnection connection);
}
