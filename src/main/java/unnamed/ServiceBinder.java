/*
 * Binder handed to bound clients so they can reach the owning LGY_Service instance directly.
 */
package unnamed;

import android.os.Binder;

import jxl.LocalLocateCore.protocol.LGY_Service;

public class ServiceBinder extends Binder {
	final LGY_Service service;
	
	public ServiceBinder(LGY_Service service) {
		this.service = service;
	}
	
	public LGY_Service getService() {
		return this.service;
	}
}
