/*
 * Binding callback for LGY_Service. On connect it takes the service from the ServiceBinder,
 * registers the manager's receiver for ACT_UPDATE_LOCAL broadcasts, then loads the current
 * building's data.
 */
package unnamed;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class LocationServiceConnection implements ServiceConnection {
    final IndoorLocationManager owner;

    LocationServiceConnection(IndoorLocationManager outer) {
        this.owner = outer;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d(owner.tag, "bind service");
        owner.service = ((ServiceBinder) iBinder).getService();

        owner.context.registerReceiver(owner.receiver, new IntentFilter("ACT_UPDATE_LOCAL"));
        owner.serviceBound = true;
        // Loads whatever building setBuilding recorded while the bind was pending.
        owner.loadBuildingData();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
