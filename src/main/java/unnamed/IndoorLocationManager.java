/*
 * Drives an Android indoor positioning service for one building at a time. setBuilding binds
 * LGY_Service once, or reuses it, and hands it the building's data folder under MacDatabase's
 * storage directory. The service answers through broadcasts that LocationReceiver routes to the
 * handle methods here. A successful database load leads to requestLocation, and a successful
 * location result leads to startNavigation. Location and navigation fixes go through
 * updateLocation, which filters them before they reach the LocationCallback. Call createReceiver
 * and setListener before setBuilding, since the connection registers the receiver and the handlers
 * call the listener without null checks.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jxl.LocalLocateCore.protocol.LGY_Service;

public final class IndoorLocationManager {
    /**
     * Set by LocationServiceConnection once bound; null until then, and while it is null
     * loadBuildingData sends nothing.
     */
    LGY_Service service;
    /**
     * Created by createReceiver and registered by the service connection for ACT_UPDATE_LOCAL
     * broadcasts.
     */
    LocationReceiver receiver;

    private String buildingName;
    String tag = IndoorLocationManager.class.getSimpleName();

    private boolean debug = false;
    private final float minDistance = 0.01F;
    private PointF lastPoint = new PointF();
    private float accuracyThreshold = 3F;
    /**
     * Created on the first updateLocation and then reused, so the listener receives the same
     * Location object every time.
     */
    private Location location;
    private long elapsed = 0L;
    private long requestTime = 0L;
    private long nowTime = 0L;

    double latitude = 0.0D;
    double longitude = 0.0D;
    /**
     * True until a non-negative fix is delivered; resetLocation sets it back so the next valid fix
     * passes without the accuracy filter.
     */
    private boolean firstFix = true;
    private LocationCallback listener;
    private boolean busy;
    Context context;
    /**
     * One connection object per manager, so every bindService call uses it.
     */
    private ServiceConnection connection = new LocationServiceConnection(this);
    boolean serviceBound = false;
    private boolean serviceStarting = false;
    /**
     * Building last handed to the service; a load error sets it to null so the next
     * loadBuildingData sends the data again.
     */
    private String loadedBuilding = "";
    /**
     * Blocks a second requestLocation until the receiver clears it on the next broadcast of any
     * type.
     */
    boolean requesting = false;

    private boolean navigating = false;

    public IndoorLocationManager(Context con) {
        this.context = con;
    }

    public void createReceiver() {
        receiver = new LocationReceiver(this);
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    /**
     * Scans the running services for one whose class name matches; returns false once the iterator
     * is exhausted.
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List services = manager.getRunningServices(Integer.MAX_VALUE);
        Iterator i = services.iterator();

        ActivityManager.RunningServiceInfo service;
        do {
            if (!i.hasNext()) {
                return false;
            }
            service = (ActivityManager.RunningServiceInfo) i.next();
        } while (!serviceName.equals(service.service.getClassName()));

        return true;
    }

    private void connectService() {
        // Bound once: a later building goes to the bound service, or waits for its connection.
        if (!serviceStarting && !isServiceRunning("jxl.LocalLocateCore.protocol.LGY_Service")) {
            Log.d(tag, "init service");
            Intent intent = new Intent(context, LGY_Service.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Marks the bind as pending; the data load then runs from onServiceConnected instead
            // of here.
            serviceStarting = true;
        } else {
            // While a bind is pending, service is still null, so nothing is sent here;
            // onServiceConnected later loads whatever buildingName holds at that time.
            loadBuildingData();
        }
    }

    final void loadBuildingData() {
        if (debug) {
            Log.d(tag, "load data=>" + loadedBuilding + "=" + buildingName);
        }
        if (service != null) {
            // Skips a building already sent; when loadedBuilding is null, equals is false and the
            // data is reloaded.
            if (!buildingName.equals(loadedBuilding)) {
                loadedBuilding = buildingName;
                // Path is <storage dir>/mac/<building>; MacDatabase.init must have run, or the
                // storage dir part is null.
                service.a(MacDatabase.getStorageDir() + "/mac" + File.separator + buildingName);
            }
        }
    }

    public void setBuilding(String id) {
        // Null or empty ids are ignored.
        if (!TextUtils.isEmpty(id) && !busy) {
            this.buildingName = id;
            connectService();
        }
    }

    public void requestLocation() {
        try {
            if (debug) {
                Log.d(tag, "getMyLoaction=" + buildingName + " isRequest=" + requesting);
            }
            // Needs a building and no outstanding request; requesting stays true until
            // LocationReceiver clears it.
            if (buildingName != null && !requesting) {
                requesting = true;
                // Start time for the elapsed measurement in the result handlers.
                requestTime = System.currentTimeMillis();
                service.b(buildingName);
            }
        } catch (Exception e) {
            // Any exception from the service call is logged and swallowed; requesting stays true
            // in that case.
            Log.e(tag, "Are you missing a call to unregisterReceiver()");
        }
    }

    public void startNavigation() {
        if (debug) {
            Log.d(tag, "navigate start=" + navigating);
        }
        // Restarts the elapsed timer; service must already be bound, since it is used without a
        // null check.
        navigating = true;
        requestTime = System.currentTimeMillis();
        service.c(buildingName);
    }

    /**
     * Status -2 (already loaded) and 0 (loaded) both go on to requestLocation; -1 reports an error
     * and clears loadedBuilding so the same building can load again; other values are ignored.
     */
    void handleDatabaseStatus(int status) {
        switch (status) {
            case -2:
                Log.d(tag, "------DATABASE_ALREADY_HAS------");
                requestLocation();
                break;
            case -1:
                if (debug) {
                    Log.d(tag, "------DATABASE_LOAD_ERR------");
                }
                listener.onError("");
                loadedBuilding = null;
                break;
            case 0:
                if (debug) {
                    Log.d(tag, "------DATABASE_LOAD_SUCC------");
                }
                requestLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Only status 0 changes the building, taken from the BUILDINGNAME extra; no data load or
     * request follows from here.
     */
    void handleBuildingResult(int status, Intent intent) {
        switch (status) {
            case 0:
                buildingName = intent.getStringExtra("BUILDINGNAME");
                break;
            default:
                break;
        }
    }

    final void handleLocationResult(int status, Intent intent) {
        nowTime = System.currentTimeMillis();
        // Time since the previous request or result, after which the timer restarts: a request at
        // 1000 ms and a result at 1800 ms give elapsed 800 and requestTime 1800.
        elapsed = nowTime - requestTime;
        requestTime = nowTime;
        // Errors -1, -3 and -5 clear the fix and notify the listener; 0 stores the fix and starts
        // navigation; any other status is ignored.
        switch (status) {
            case -1:
                resetLocation();
                listener.onError(tag);
                if (debug) {
                    Log.i(tag, "------localtion STATUS_ERR------");
                }
                break;
            case -3:
                if (debug) {
                    Log.i(tag, "------localtion STATUS_INFO_ERR------");
                }
                resetLocation();
                listener.onError("");
                break;
            case -5:
                resetLocation();
                listener.onError("");
                break;
            case 0:
                updateLocation(intent);
                // No break: control falls into default, which only returns.
                startNavigation();
            default:
                return;
        }
    }

    /**
     * The -1 coordinates fail updateLocation's non-negative checks and make the next
     * measureAccuracy return 1; firstFix is re-armed. Does nothing before a first fix exists.
     */
    public void resetLocation() {
        if (location != null) {
            location.setLatitude(-1);
            location.setLongitude(-1);
            firstFix = true;
        }
    }

    final void handleNavigationResult(int status, Intent intent) {
        nowTime =System.currentTimeMillis();
        elapsed = (nowTime - requestTime);
        requestTime = nowTime;
        // Unlike a location result, a successful navigation result only updates the fix and chains
        // no further request.
        switch (status) {
            case -1:
                if (debug) {
                    Log.i(tag, "------Navigating STATUS_ERR------");
                }
                resetLocation();
                listener.onError("");
                break;
            case -3:
                if (debug) {
                    Log.i(tag, "------Navigating STATUS_INFO_ERR------");
                }
                resetLocation();
                listener.onError("");
                break;
            case 0:
                if (debug) {
                    Log.d("", "navigate success");
                }
                updateLocation(intent);
                break;
            case -5:
                if (debug) {
                    Log.i(tag, "------Navigating STATUS_NO_DATABASE------");
                }
                resetLocation();
                listener.onError("");
                break;
            default:
                return;
        }
    }

    private void updateLocation(Intent intent) {
        // The floor string becomes the Location provider; the X and Y extras default to -1 when
        // absent.
        String floor = intent.getStringExtra("FLOOR");
        double tlatitude = intent.getDoubleExtra("X", -1.0D);
        double tlongitude = intent.getDoubleExtra("Y", -1.0D);
        if (location == null) {
            location = new Location(floor);
        }
        // Measured before the new coordinates are stored, so it compares against the previous fix.
        float accuracy = measureAccuracy(tlatitude, tlongitude);


        location.setProvider(floor);
        location.setLatitude(tlatitude);
        location.setLongitude(tlongitude);
        location.setAccuracy(accuracy);


        // The first non-negative fix is always delivered. Later fixes pass only when their
        // distance from the previous fix lies strictly between 200 and 600. Example: a repeat of
        // the previous point gives distance 0, mapped to 100, so it is not delivered.
        if ((firstFix) && (location.getLatitude() >= 0.0D)) {
            listener.onLocation(location);
            firstFix = false;
            if (debug) {
                Log.d("", "get frist location success");
            }
        } else if ((location.getLatitude() >= 0.0D) && (accuracy > 200.0F) && (accuracy < 600.0F)) {
            listener.onLocation(location);
            if (debug) {
                Log.d("", "get location success");
            }
        }
    }

    /**
     * Returns 1 when the stored fix lacks positive coordinates, as with a new Location or one
     * after resetLocation. Otherwise it returns Location.distanceTo (meters) between the stored
     * fix and the new point, with an exact zero replaced by 100.
     */
    private float measureAccuracy(double la, double lo) {
        float accuracy = 1.0F;
        if ((location.getLatitude() > 0.0D) && (location.getLongitude() > 0.0D)) {
            Location tLocation = new Location("");
            tLocation.setLatitude(la);
            tLocation.setLongitude(lo);

            accuracy = Math.abs(location.distanceTo(tLocation));

        }
        if (accuracy == 0.0F) {
            accuracy = 100.0F;
        }
        return accuracy;
    }
}
