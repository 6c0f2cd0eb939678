/*
 * Broadcast receiver registered by LocationServiceConnection. It reads the TYPE and STATUS extras
 * from each service broadcast and hands the status to the matching IndoorLocationManager handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
    final IndoorLocationManager owner;

    LocationReceiver(IndoorLocationManager outer) {
        this.owner = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to -1, which matches no type here and counts as an error status
        // for three of the four handlers.
        int type = intent.getIntExtra("TYPE", -1);
        int status = intent.getIntExtra("STATUS", -1);
        // Cleared on every broadcast, including unknown types, so requestLocation can issue the
        // next request.
        owner.requesting = false;

        // message types broadcast by the location service
        switch (type) {
            case -2004746238:
                owner.handleDatabaseStatus(status);
                break;
            case 142737409:
                owner.handleBuildingResult(status, intent);
                break;
            case 142802948:
                owner.handleLocationResult(status, intent);
                break;
            case -2004746236:
                owner.handleNavigationResult(status, intent);
            default:
                break;
        }
    }
}
