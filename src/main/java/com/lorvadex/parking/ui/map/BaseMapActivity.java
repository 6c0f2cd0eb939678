/*
 * Abstract base for an indoor map screen. It holds a MapView with a marker layer and a compass
 * location layer, zoom and locate buttons, a floor picker and a facility search sheet in the
 * action bar, and a download progress bar. loadMap opens a floor through the shared mapController
 * and shows a loading dialog; onTaskStart then adds the layers and onFinish dismisses the dialog.
 * Location fixes reach onLocation from the application's locator, and while following,
 * updateLocation reloads the fix's floor, moves the location overlay and feeds any running
 * navigation. Subclasses get feature taps, marker taps, facility picks and floor picks through the
 * four abstract hooks.
 */
package com.lorvadex.parking.ui.map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lorvadex.apisdk.gis.bean.GeoBean;
import com.lorvadex.apisdk.model.Floor;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.base.BaseApplication;
import com.lorvadex.parking.widget.DividerItemDecoration;
import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import org.oscim.android.MapView;
import org.oscim.android.model.GeoFeature;
import org.oscim.layers.marker.MarkerItem;

import unnamed.BitmapUtils;
import unnamed.CompassOverlay;
import unnamed.CompassSensor;
import unnamed.DownloadTask;
import unnamed.FacilityAdapter;
import unnamed.FeatureTapListener;
import unnamed.FloorAdapter;
import unnamed.GeoPoint;
import unnamed.FloorLoadCallback;
import unnamed.IndoorFacilityAdapter;
import unnamed.IndoorLocationManager;
import unnamed.IndoorMapManager;
import unnamed.ItemClickListener;
import unnamed.ItemizedLayer;
import unnamed.LoadingDialog;
import unnamed.LocationCallback;
import unnamed.MarkerBitmap;
import unnamed.MarkerGestureListener;
import unnamed.MarkerSymbol;
import unnamed.NavigateCallback;
import unnamed.NavigateManager;
import unnamed.NavigateResult;
import unnamed.ParkManager;
import unnamed.PopupWindowFactory;
import unnamed.RecyclerItemTouchListener;
import unnamed.TaskProgressListener;

public abstract class BaseMapActivity extends BaseActivity implements
        FeatureTapListener, FloorLoadCallback,
        TaskProgressListener,
        View.OnClickListener,
        NavigateCallback, LocationCallback {
    /**
     * Created in initFloorPopup, so setFloors works only after onCreate.
     */
    FloorAdapter floorAdapter;

    final String tag = "BaseMapActivity";

    /**
     * Both fields feed the facility searches. currentFloor stays null until setCurrentFloor, a
     * floor pick or a matched location fix sets it.
     */
    String buildingId;
    Floor currentFloor;
    ////////// UI ///////////////
    protected MapView mapView;

    //map options
    protected View zoomInButton;
    protected View zoomOutButton;
    protected View locateButton;
    private TextView floorButton;
    public SlidingUpPanelLayout slidingLayout;
    public FrameLayout controlInfoView;
    NumberProgressBar progressBar;

    private LoadingDialog loadingDialog;

    /**
     * Built in initMap, but it is shown only once addLayers puts it on the map.
     */
    private ItemizedLayer<MarkerItem> markerLayer;
    /**
     * Created on the first feature tap and moved on later taps. It is a different item from the
     * one the facility list reuses.
     */
    private MarkerItem focusMarker;

    ////////// Controller //////////
    protected IndoorLocationManager locator;
    /**
     * Static, so every instance shares one controller. Each initMap overwrites it with its own map
     * view's controller.
     */
    public static IndoorMapManager mapController;
    protected CompassOverlay locationLayer;

    /**
     * True by default, so fixes are followed until setFollowLocation(false).
     */
    public boolean followLocation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mapView = (MapView) findViewById(R.id.map);
        contentContainer = (FrameLayout) findViewById(R.id.id_mapv_content);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // An alpha of zero makes the panel's fade fully transparent.
        slidingLayout.setCoveredFadeColor(Color.parseColor("#00000000"));
        controlInfoView = (FrameLayout) findViewById(R.id.ctrlinfoview);
        // Order matters here. initActionBar needs slidingLayout, which the facility sheet inflates
        // against. initMap must run before the gesture listener below, because it creates
        // markerLayer.
        initActionBar();
        initMap();

        locateButton = findViewById(R.id.button1);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("", "========================");
                // Only a first fix is reported, so the button starts over from one.
                locator.resetLocation();
                setFollowLocation(true);
            }
        });

        zoomInButton = findViewById(R.id.zoomInbtn);
        zoomInButton.setOnClickListener(this);

        zoomOutButton = findViewById(R.id.zoomOutbtn);
        zoomOutButton.setOnClickListener(this);

        markerLayer.setGestureListener(new MarkerGestureListener<MarkerItem>() {
            @Override
            public boolean onMarkerTapped(int i, MarkerItem markerItem) {
                onMarkerSelected(markerItem);
                return false;
            }

            @Override
            public boolean onMarkerLongTapped(int i, MarkerItem markerItem) {
                return false;
            }
        });

        initProgressBar();
        // Shown by loadMap, hidden by onTaskStart, dismissed by onFinish.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("地图加载中...");
        int color = getResources().getColor(R.color.colorPrimary);
        loadingDialog.setBackgroundColor(Color.WHITE).setSize(100).setProgressColor(color).setTextColor(Color.WHITE);
    }

    /**
     * Set in onCreate, so addView and removeView must come after it.
     */
    private FrameLayout contentContainer = null;
    /**
     * Black at alpha 0xb0 (176 of 255), shared as the background of both popups.
     */
    private ColorDrawable dimBackground = new ColorDrawable(0xb0000000);

    public void addView(View contentView) {
        contentContainer.addView(contentView);
    }

    public void removeView(View contentView) {
        // A null view is ignored rather than passed to the container.
        if (null != contentView) {
            contentContainer.removeView(contentView);
        }
    }

    private void initMap() {
        mapView.setOnTouchMapViewClickListener(this);
        // The locator belongs to the application and outlives this activity. Registering this
        // activity routes its fixes to onLocation and its failures to onError.
        locator = ((BaseApplication) getApplication()).locationManager;
        locator.setListener(this);
        mapController = mapView.getMapController();
        mapController.setListener(this);
        // Navigation uses the same controller that draws the map.
        locationQuery = new NavigateManager(mapController);
        mapView.setMapBackgroundColor(0xffffff);
        locationLayer = new CompassOverlay(mapView.c(), new CompassSensor(this, mapView.c()));
        MarkerBitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.icon_map_focuse_mark));
        MarkerSymbol symbol = new MarkerSymbol(bitmap, MarkerItem.HotspotPlace.BOTTOM_CENTER);
        markerLayer = new ItemizedLayer<MarkerItem>(mapView.c(), new ArrayList<MarkerItem>(), symbol, null);
    }

    private void initActionBar() {
        // The custom view wraps its content and sits at the left, centred vertically.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT |
                        Gravity.CENTER_VERTICAL
        );
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.layout_map_buiding_select,
                null, false);

        floorButton = (TextView) customView.findViewById(R.id.button);
        floorButton.setPadding(5, 5, 5, 5);

        getSupportActionBar().setCustomView(customView, params);
        initFloorPopup();
        initFacilitySheet(customView);
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCurrentFloor(Floor floor) {
        currentFloor = floor;
    }


    public void setFloors(List<Floor> floors) {
        floorAdapter.setFloors(floors);
    }

    public void setFloorLabel(String label) {
        floorButton.setText(label);
    }

    private void initFloorPopup() {
        View listContent = getLayoutInflater().inflate(R.layout.floor_listview, null, false);
        ListView floorListView = (ListView) listContent;
        floorAdapter = new FloorAdapter();
        floorListView.setAdapter(floorAdapter);

        final PopupWindow window = PopupWindowFactory.createPopup(BaseMapActivity.this);
        // 80 dp turned into pixels: at density 2.0 the popup is 160 px wide.
        window.setWidth((int)(80 * getResources().getDisplayMetrics().density));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(floorListView);
        window.setBackgroundDrawable(dimBackground);

        floorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens under the floor button, shifted 30 px to the left.
                window.showAsDropDown(v, -30, 0);
            }
        });
        floorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Floor floor = floorAdapter.getFloor(position);
                // currentFloor and the label change before onFloorSelected runs, so the subclass
                // sees the new floor.
                currentFloor = floor;
                setFloorLabel(floor.getName());
                window.dismiss();
                onFloorSelected(floor);
            }
        });
    }

    private void initFacilitySheet(View root) {
        final View findButton = root.findViewById(R.id.id_find_btn);
        View sheetView = getLayoutInflater().inflate(R.layout.map_fac_sheet_layout, slidingLayout, false);
        final GridView gridView = (GridView) sheetView.findViewById(R.id.root);
        RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.content_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

        final IndoorFacilityAdapter resultsAdapter = new IndoorFacilityAdapter();
        final FacilityAdapter facilityAdapter = new FacilityAdapter(this);
        recyclerView.setAdapter(resultsAdapter);
        gridView.setAdapter(facilityAdapter);

        final PopupWindow window = PopupWindowFactory.createPopup(BaseMapActivity.this);
        window.setContentView(sheetView);
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setBackgroundDrawable(dimBackground);

        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.showAsDropDown(v, 0, 0);
                // Opening the sheet searches the current floor with the fixed type code 1003.
                // currentFloor must already be set, or getSfno fails.
                resultsAdapter.search(buildingId,
                        String.valueOf(currentFloor.getSfno()),
                        String.valueOf(1003));
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code of the tapped facility type filters the search on the same building and
                // floor.
                String tid = facilityAdapter.getFacility(position).code;
                resultsAdapter.search(buildingId,
                        String.valueOf(currentFloor.getSfno()),
                        tid);
            }
        });
        // One MarkerItem is reused for every list pick. Each pick moves it and puts it at index 0.
        final MarkerItem item = new MarkerItem("", "", null);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this,
                        recyclerView,
                        new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                window.dismiss();
                                GeoBean geoBean = resultsAdapter.getFacility(position);
                                // The facility's Y goes in as latitude and its X as longitude.
                                GeoPoint point = new GeoPoint(geoBean.getY(), geoBean.getX());
                                item.a(point);
                                // addFocusMarker stops any animation, so it has to come before
                                // animateTo, or it would cancel the move to the pick.
                                addFocusMarker(item);
                                mapController.animateTo(point, 4);
                                onParkSelected(geoBean);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        })
        );
    }

    private void initProgressBar() {
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        progressBar.setProgress(0);
    }


    @Override
    public void onClick(View v) {
        // Only the two zoom buttons use this listener; any other id does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.zoomInbtn:
                mapController.zoomIn();
                break;
            case R.id.zoomOutbtn:
                mapController.zoomOut();
                break;
        }
    }

    @Override
    public void onTaskStart(GeoPoint loadPoint) {
        // Hidden, not dismissed: onFinish dismisses it later.
        loadingDialog.hide();
        // Each call adds both layers to the controller again.
        addLayers();
    }

    @Override
    public void onFinish() {
        loadingDialog.dismiss();
    }

    private void addLayers() {
        // The marker layer is registered with the controller and enabled, so focus markers show.
        markerLayer.setEnabled(true);
        // The marker layer goes in before the location layer.
        mapController.addLayer(markerLayer);
        mapController.addLayer(locationLayer);
    }

    ///////////////////////////////////////
    ////////////////Location///////////////
    ///////////////////////////////////////
    public void setFollowLocation(boolean followLocation) {
        // Every call sets touch-map off, whichever way following is switched.
        mapView.setTouchMap(false);
        this.followLocation = followLocation;
        if (followLocation) {
            locator.requestLocation();
        }
    }

    abstract void onFeatureTapped(MapView mapView, GeoFeature feature);

    abstract void onMarkerSelected(MarkerItem<GeoFeature> markerItem);

    abstract void onParkSelected(GeoBean data);

    abstract void onFloorSelected(Floor floor);

    /**
     * -1 means no floor loaded yet, so the first loadMap shows the dialog unless its sfno is
     * itself -1.
     */
    private int loadedSfno = -1;

    /**
     * Shows the loading dialog, which onTaskStart hides and onFinish dismisses, unless the floor is
     * the one already asked for: the map then loads nothing and neither of them would run.
     */
    void loadMap(String buildingId, String name, int sfno) {
        // Example: a fix on floor 2 after floor 2 was loaded skips the dialog, while a switch to
        // floor 3 shows it. The map is opened again either way.
        if (sfno != loadedSfno) {
            loadingDialog.show();
        }
        loadedSfno = sfno;
        mapController.openMap(buildingId, name, sfno, this);
    }

    /**
     * When following, this enables the location layer and reloads the park map on the floor
     * matched by the provider string. When not following, it zeroes the coordinates and disables
     * the layer. queryLocation runs only when following.
     */
    private void updateLocation(final Location location) {
        if (null != locationLayer) {
            if (followLocation) {
                locationLayer.setEnabled(true);
                // The provider string of the fix is read as a floor name and matched against the
                // controller's floors.
                String floorName = location.getProvider();
                Park park = ParkManager.getInstance().getPark();
                List<org.oscim.android.model.Floor> floors = mapController.getFloors();
                if (floors != null && park != null) {
                    org.oscim.android.model.Floor floor = ParkManager.getInstance().findFloor(floorName, floors);
                    if (floor != null) {
                        loadMap(park.getBid(), park.getName(), floor.sfno);
                        // The floor shown is now the fix's: the park's own entry becomes current.
                        for (Floor f : park.getFloors()) {
                            if (f.getSfno() == floor.sfno) {
                                setCurrentFloor(f);
                                setFloorLabel(f.getName());
                            }
                        }
                    } else {
                        // onError turns the layer off, so the check below skips the position
                        // update. queryLocation still runs, since following is on.
                        onError("");
                    }
                } else {
                    onError("");
                }
            } else {
                location.setLatitude(0);
                location.setLongitude(0);
                locationLayer.setEnabled(false);
            }
            // Only an enabled layer gets a position, so a fix that matched no floor is not drawn.
            if (locationLayer.isEnabled()) {
                // The position is applied 50 ms later on the map view's thread.
                mapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationLayer.setPosition(
                                location.getLatitude(),
                                location.getLongitude(),
                                location.getAccuracy());
                        // Only a positive latitude moves the camera; a zero one never does.
                        if (!mapView.a() && location.getLatitude() > 0) {
                            mapController.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
                        }
                    }
                }, 50);
            }
            // With following off, the zeroed coordinates are no place to route from.
            if (followLocation) {
                queryLocation(location);
            }
        }
    }

    @Override
    public void onError(String err) {
        // Turning the layer off stops updateLocation from drawing fixes until a later fix turns it
        // back on.
        locationLayer.setEnabled(false);
    }

    @Override
    public void onLocation(Location location) {
        updateLocation(location);
    }

    protected NavigateManager locationQuery;

    public void queryLocation(Location location) {
        // Fixes are passed on only while a navigation is running. Each one routes again from the
        // fix to the same target, with this activity as the callback.
        if (locationQuery.isNavigating()) {
            GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
            locationQuery.navigateTo(geoPoint, this);
        }
    }

    @Override
    public void onRouteFound(NavigateResult result) {
        //// Do Nothing
    }

    @Override
    public void onArrived() {
        //// Do Nothing
    }

    /**
     * The marker is inserted at index 0 (moved there if already shown), and any running map
     * animation is stopped.
     */
    public void addFocusMarker(MarkerItem markerItem) {
        // Removing first keeps the layer from holding the same item twice; the item then goes to
        // index 0.
        markerLayer.removeItem(markerItem);
        markerLayer.addItem(0, markerItem);
        mapController.stopAnimation();
    }

    private void showFeature(GeoFeature feature, GeoPoint geoPoint) {
        if (null == focusMarker) {
            // The first tap creates the marker at the tapped point; later taps move that same
            // marker.
            focusMarker = new MarkerItem("", "", geoPoint);
        } else {
            focusMarker.d = geoPoint;
        }
        addFocusMarker(focusMarker);
        // The marker is in place before the subclass hook runs.
        onFeatureTapped(mapView, feature);
        Log.i(tag, geoPoint.toString());
    }

    public boolean clearMarkers() {
        // Returns what the layer reports for its clear. Touch-map is then turned off and any
        // animation stopped.
        boolean hasMarkers = markerLayer.removeAllItems();
        mapView.setTouchMap(false);

        mapController.stopAnimation();
        return hasMarkers;
    }

    @Override
    public void onFeatureTap(MapView mapView, GeoPoint geoPoint, GeoFeature geoFeature) {
        showFeature(geoFeature, geoPoint);
    }

    @Override
    public void onMapTap(MapView mapView, GeoPoint geoPoint) {
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadPaused() {
        // runOnUiThread lets these download callbacks change the bar from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onProgress(final DownloadTask task, final long bytesSize, final long totalSize) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                // The product is taken in long before the division: 250 of 1000 bytes gives 100 *
                // 250 / 1000 = 25. The divisor is the task's own total size.
                int percent = (int) (100 * bytesSize / task.getTotalSize());
                progressBar.setProgress(percent);
            }
        });
    }




    ///////////////////////////////////////
    ////////////////Lifecycle//////////////
    ///////////////////////////////////////
    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.b();
        super.onDestroy();
    }


}
