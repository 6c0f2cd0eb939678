/*
 * Receives fixes from IndoorLocationManager; onError gets either an empty string or the manager's
 * tag.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location);

    void onError(String message);
}
