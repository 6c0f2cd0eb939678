/*
 * Shows a parking building's indoor map in one of two modes, chosen by the launching intent's
 * "tag" extra: a stored parking record on its single floor, or the selected park starting on its
 * first floor. When the base class reports a task start in record mode, it shows the record's card
 * and marker. A remaining-distance bar follows route results and is removed on arrival or on a
 * confirmed exit. In onResume, navigation restarts from the record cached under "startQrcode", but
 * only while the navigating flag set through setNavigating is on. Back unwinds one layer per press
 * before the screen finishes.
 */
package com.lorvadex.parking.ui.map;

import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvadex.apisdk.gis.bean.GeoBean;
import com.lorvadex.apisdk.model.Floor;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.parking.R;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

import java.util.List;

import org.oscim.android.MapView;
import org.oscim.android.model.GeoFeature;
import org.oscim.layers.marker.MarkerItem;

import unnamed.GeoPoint;
import unnamed.CacheStore;
import unnamed.DialogBuilder;
import unnamed.MacBuildingRecord;
import unnamed.NavigateResult;
import unnamed.PanelSlideListener;
import unnamed.ParkManager;
import unnamed.ParkRepository;
import unnamed.ParkingCardController;
import unnamed.TaskProgressListener;

public class MapActivity extends BaseMapActivity implements TaskProgressListener {

    /**
     * Created in onCreate; it shows the parking-record card, takes tapped map features and reports
     * whether its panel is open.
     */
    ParkingCardController navigator;
    /**
     * Changed only by setNavigating and onDestroy; resumeNavigation runs only while it is true.
     */
    private boolean navigating;
    /**
     * Added as the second route point in resumeNavigation; this class never assigns it.
     */
    public GeoPoint startPoint;
    /**
     * The distance bar, null until the first route result arrives.
     */
    View naviInfoView = null;

    /**
     * Set only when tag is 0, so non-null marks record mode, which onTaskStart checks.
     */
    private ParkInfo parkInfo;

    /**
     * Set only in the park branch of initFromIntent; record mode leaves it null.
     */
    private Park park;

    /**
     * The floor on screen, kept in step by setCurrentFloor and onFloorSelected.
     */
    private Floor floor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigator = new ParkingCardController(this);

        initFromIntent();
        // The panel starts hidden; the listener below ties the map buttons to its state.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingLayout.setPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelExpanded(View panel) {
                // The locate and zoom buttons are visible only after the panel expands and gone
                // after it collapses; anchoring or hiding leaves them as they were.
                locateButton.setVisibility(View.VISIBLE);
                zoomOutButton.setVisibility(View.VISIBLE);
                zoomInButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                locateButton.setVisibility(View.GONE);
                zoomOutButton.setVisibility(View.GONE);
                zoomInButton.setVisibility(View.GONE);
            }

            @Override
            public void onPanelAnchored(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });
    }

    private void initFromIntent() {
        // A missing extra yields -1, so every value other than 0 takes the park branch.
        int tag = getIntent().getIntExtra("tag", -1);
        switch (tag) {
            case 0:
                // opened for a stored parking record: show its single floor
                parkInfo = ParkRepository.getInstance().getParkingInfo();
                // A fresh Floor carrying only the record's sfno and floor name; setFloors is not
                // called, so this is the only floor offered.
                floor = new Floor();
                floor.setSfno(parkInfo.sfno);
                floor.setName(parkInfo.floorName);
                setFloorLabel(parkInfo.floorName);
                setBuildingId(parkInfo.bid);
                locator.setBuilding(parkInfo.bid);
                loadMap(parkInfo.bid, parkInfo.bname, floor.getSfno());
                break;
            default:
                // opened for the selected park: start on its first floor
                park = ParkManager.getInstance().getPark();
                // floors.get(0) needs a non-empty list; an empty one throws
                // IndexOutOfBoundsException.
                List<Floor> floors = park.getFloors();
                setBuildingId(park.getBid());
                locator.setBuilding(park.getBid());
                floor = floors.get(0);
                setFloors(floors);
                setFloorLabel(floor.getName());
                loadMap(park.getBid(), park.getName(), floor.getSfno());
                break;
        }

        // Both branches end here, so the base class and the floor field agree on the starting
        // floor.
        setCurrentFloor(floor);
    }


    @Override
    public void setCurrentFloor(Floor floor) {
        super.setCurrentFloor(floor);
        this.floor = floor;
    }

    @Override
    void onFloorSelected(Floor floor) {
        // Location following is switched off before the chosen floor's map is loaded with the
        // park's bid and name.
        setFollowLocation(false);
        this.floor = floor;
        loadMap(park.getBid(), park.getName(), floor.getSfno());
    }

    @Override
    void onParkSelected(GeoBean data) {
    }

    @Override
    public void onTaskStart(GeoPoint start) {
        super.onTaskStart(start);
        setFollowLocation(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (parkInfo!=null) {
                    navigator.showParkInfo(parkInfo);
                    // The record's y is passed as latitude and x as longitude.
                    GeoPoint geoPoint = new GeoPoint(parkInfo.y, parkInfo.x);
                    MarkerItem item = new MarkerItem<>("", "", geoPoint);
                    addFocusMarker(item);
                    mapController.animateTo(geoPoint, 4);

                }
            }
        });
    }

    private void showRemainingDistance(int distance) {
        // The bar is inflated and added when it isn't shown, then reused for every route update.
        if (naviInfoView == null || naviInfoView.getParent() == null) {
            naviInfoView = getLayoutInflater().inflate(R.layout.layout_navi_info,null,false);
            addView(naviInfoView);
        }
        TextView distanceText = (TextView) naviInfoView.findViewById(R.id.textView3);
        getSupportActionBar().hide();
        // A distance of 120 shows "还有:120米"; the action bar stays hidden while the bar is up.
        distanceText.setText("还有:"+distance+"米");
    }

    @Override
    public void onRouteFound(NavigateResult result) {
        super.onRouteFound(result);
        showRemainingDistance(result.distance);
    }

    @Override
    public void onArrived() {
        super.onArrived();
        removeView(naviInfoView);
        CacheStore.remove("startQrcode");
        getSupportActionBar().show();
    }

    @Override
    void onMarkerSelected(MarkerItem<GeoFeature> it) {
    }

    @Override
    void onFeatureTapped(MapView mapView, GeoFeature f) {
        if (f != null)
            navigator.onFeatureSelected(f);
    }

    /**
     * Clears markers, collapses the panel unless it is already collapsed and hides the card; it
     * does not stop locationQuery.
     */
    private void stopNavigation() {
        clearMarkers();

        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED)
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        navigator.hideCard();
    }



    /**
     * The dialog can't be cancelled, so only its buttons close it. "取消" keeps navigating; "确定"
     * removes the bar, drops the cached start, stops locationQuery and shows the action bar.
     */
    private void showExitNavigationDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setCancelable(false);
        builder.setMessage("是否退出导航")
                .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(naviInfoView);
                builder.dismiss();
                // Dropping the cached start keeps resumeNavigation from resuming navigation on the
                // next onResume.
                CacheStore.remove("startQrcode");
                locationQuery.stopNavigation();
                getSupportActionBar().show();
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (locationQuery.isNavigating()) {
                showExitNavigationDialog();
                return false;
            }else if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return false;
            }else if (navigator.isPanelOpen()) {
                stopNavigation();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Only Back comes here. The activity finishes only when clearMarkers returns false.
        if (!clearMarkers()) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeNavigation();
    }

    // resumes navigation from the start point cached under "startQrcode"
    private void resumeNavigation() {
        MacBuildingRecord startQrcode = CacheStore.get("startQrcode");
        // Needs both a cached start record and the navigating flag; otherwise onResume does
        // nothing more.
        if (startQrcode != null&&navigating) {
            // The record's floor string is passed as the Location's provider name.
            final Location location = new Location(startQrcode.floor);
            location.setLatitude(startQrcode.lat);
            location.setLongitude(startQrcode.lng);
            // Both route points are added before start(): the cached start first, then startPoint.
            // A navigation under way (the screen paused and resumed) starts over, so they aren't
            // added twice.
            locationQuery.stopNavigation();
            locationQuery.addPoint(new GeoPoint(location.getLatitude(),location.getLongitude()));
            locationQuery.addPoint(startPoint);
            locationQuery.startNavigation();
            queryLocation(location);
            locationLayer.setEnabled(true);
            locationLayer.setPosition(location.getLatitude(),location.getLongitude(), 100.0);
            // The camera move is posted to the map view's queue, so it runs later on the UI
            // thread.
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    mapController.setPosition(new GeoPoint(location.getLatitude(),location.getLongitude()));
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag keeps a later onResume from resuming navigation through this instance.
        navigating = false;
    }

    /**
     * Static accessors hand this screen's floor, park and parking record to callers, let them stop
     * navigation and set the navigating flag.
     */
    public static Floor getFloor(MapActivity activity) { return activity.floor; }

    public static Park getPark(MapActivity activity) { return activity.park; }

    public static ParkInfo getParkInfo(MapActivity activity) { return activity.parkInfo; }

    public static void stopNavigationFrom(MapActivity activity) { activity.stopNavigation(); }

    public static void setNavigating(MapActivity activity, boolean navigating) { activity.navigating = navigating; }
}
