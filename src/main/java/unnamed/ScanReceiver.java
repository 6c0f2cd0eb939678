/*
 * Counts down the service's remaining Wi-Fi scans, adding each scan's results to the service's
 * shared scan list. While scans remain it starts another one. When the count reaches zero it
 * unregisters itself and sends the collected list to the service's handler under the current
 * request type. For location and navigation requests it also adds the building name.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import jxl.LocalLocateCore.protocol.LGY_Service;

public class ScanReceiver extends BroadcastReceiver {
	final LGY_Service service;
	
	public ScanReceiver(LGY_Service service) {
		this.service = service;
	}

	public void onReceive(Context c, Intent intent) {
		// Unregistering happens before the results are read, so this delivery is still processed
		// in full.
		LGY_Service.reduceScanCount(service, 1);
		if (LGY_Service.getScanCount(service) == 0) {
			service.receiverRegistered = false;
			service.unregisterReceiver(service.scanReceiver);
		}
		
		service.scanList.addAll(LGY_Service.getWifiManager(service).getScanResults());
		
		// all scans done: pass the collected results to the handler
		if (LGY_Service.getScanCount(service) == 0) {
			if (LGY_Service.requestType == 142737409) {
				Message msg = LGY_Service.getHandler(service).obtainMessage();
				msg.what = 142737409;
				msg.obj = service.scanList;
				LGY_Service.getHandler(service).sendMessage(msg);
			}
			else if (LGY_Service.requestType == 142802948){
				Message msg = LGY_Service.getHandler(service).obtainMessage();
				msg.what = 142802948;
				msg.obj = service.scanList;
				
				Bundle bundle = new Bundle();
				bundle.putString("BUILDING", LGY_Service.getLocationBuilding(service));
				msg.setData(bundle);
				LGY_Service.getHandler(service).sendMessage(msg);
			}
			else if (LGY_Service.requestType == -2004746234){
				Message msg = LGY_Service.getHandler(service).obtainMessage();
				msg.what = -2004746234;
				msg.obj = service.scanList;
				
				Bundle bundle = new Bundle();
				bundle.putString("BUILDING", LGY_Service.getNavigateBuilding(service));
				msg.setData(bundle);
				LGY_Service.getHandler(service).sendMessage(msg);
				
				// When the service says so, the request type is set to -1 after a navigation
				// delivery.
				if(LGY_Service.shouldResetRequest()){
					LGY_Service.setRequest(service, -1);
				}
			}
		}	
		else {
			LGY_Service.getWifiManager(service).startScan();
		}
	}
}
