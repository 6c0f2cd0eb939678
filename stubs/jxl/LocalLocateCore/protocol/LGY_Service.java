// Stand-in for the Wi-Fi fingerprint positioning library (not served): its bound location service.
package jxl.LocalLocateCore.protocol;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import unnamed.NavigationHandler;
import unnamed.ScanList;
import unnamed.ScanReceiver;
import unnamed.ServiceBinder;

/**
 * Loads a building's fingerprints (a), answers a single fix (b) and keeps fixing while navigating
 * (c). Each request runs a round of Wi-Fi scans; ScanReceiver collects them and hands the list to
 * the NavigationHandler on its own thread, which broadcasts "ACT_UPDATE_LOCAL" with the result.
 */
public class LGY_Service extends Service {
    static final int LOAD = -2004746238;
    static final int LOCATE = 142802948;
    static final int NAVIGATE = -2004746234;
    static final int START_NAVIGATE = -2004746237;
    static final int STOP_NAVIGATE = -2004746235;
    /** Scans per single fix and per navigation fix, and the pause between navigation fixes. */
    static final int LOCATE_SCANS = 2;
    static final int NAVIGATE_SCANS = 1;
    static final long NAVIGATE_PERIOD = 2000;

    /** What the scan round in progress is for: LOCATE, NAVIGATE or -1 (nothing). */
    public static int requestType = -1;
    /** Set when the last client unbinds: navigation ends after the round in progress. */
    private static boolean stopNavigation;

    public boolean receiverRegistered;
    public BroadcastReceiver scanReceiver = new ScanReceiver(this);
    public ScanList scanList = new ScanList();
    private int scanCount;
    private WifiManager wifiManager;
    private HandlerThread thread;
    private NavigationHandler handler;
    /** Main-thread handler timing the navigation rounds, so scan state stays on one thread. */
    private final Handler rounds = new Handler();
    private String dataDir;
    private String locationBuilding;
    private String navigateBuilding;

    private final Runnable navigationRound = new Runnable() {
        @Override
        public void run() {
            if (requestType != NAVIGATE) {
                return;
            }
            if (stopNavigation) {
                setRequest(LGY_Service.this, -1);
                return;
            }
            if (!receiverRegistered) {
                startScans(NAVIGATE_SCANS);
            }
            rounds.postDelayed(this, NAVIGATE_PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        thread = new HandlerThread("LGY_Service");
        thread.start();
        handler = new NavigationHandler(thread.getLooper(), this);
        handler.init(getCacheDir().getAbsolutePath());
    }

    @Override
    public IBinder onBind(Intent intent) {
        stopNavigation = false;
        return new ServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopNavigation = true;
        return false;
    }

    @Override
    public void onDestroy() {
        rounds.removeCallbacks(navigationRound);
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(scanReceiver);
        }
        setRequest(this, -1);
        handler.release();
        thread.quitSafely();
        super.onDestroy();
    }

    /**
     * Loads the fingerprint packages of one building from dataDir. The same directory again is
     * answered at once with STATUS -2 (already loaded).
     */
    public void a(String dataDir) {
        if (dataDir.equals(this.dataDir)) {
            Intent intent = new Intent("ACT_UPDATE_LOCAL");
            intent.putExtra("TYPE", LOAD);
            intent.putExtra("STATUS", -2);
            sendBroadcast(intent);
            return;
        }
        this.dataDir = dataDir;
        handler.obtainMessage(LOAD, dataDir).sendToTarget();
    }

    /**
     * One fix in the building; it takes over from navigation until c() is called again.
     */
    public void b(String building) {
        locationBuilding = building;
        requestType = LOCATE;
        startScans(LOCATE_SCANS);
    }

    /**
     * Navigation: a fix in the building every NAVIGATE_PERIOD, smoothed by the handler's filter.
     */
    public void c(String building) {
        navigateBuilding = building;
        handler.sendEmptyMessage(START_NAVIGATE);
        requestType = NAVIGATE;
        rounds.removeCallbacks(navigationRound);
        rounds.post(navigationRound);
    }

    private void startScans(int count) {
        scanList = new ScanList();
        scanCount = count;
        if (!receiverRegistered) {
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
        wifiManager.startScan();
    }

    public static void reduceScanCount(LGY_Service service, int n) {
        service.scanCount -= n;
    }

    public static int getScanCount(LGY_Service service) {
        return service.scanCount;
    }

    public static WifiManager getWifiManager(LGY_Service service) {
        return service.wifiManager;
    }

    public static Handler getHandler(LGY_Service service) {
        return service.handler;
    }

    public static String getLocationBuilding(LGY_Service service) {
        return service.locationBuilding;
    }

    public static String getNavigateBuilding(LGY_Service service) {
        return service.navigateBuilding;
    }

    /** True when navigation should end after the round just delivered. */
    public static boolean shouldResetRequest() {
        return stopNavigation;
    }

    /**
     * Sets the request type; -1 ends any navigation and tells the handler to reset its filter.
     */
    public static void setRequest(LGY_Service service, int type) {
        requestType = type;
        if (type == -1) {
            stopNavigation = false;
            service.handler.sendEmptyMessage(STOP_NAVIGATE);
        }
    }
}
