/*
 * Shows the map around a location record cached under "qrcode": it loads that record's building
 * and floor and turns on location following. When the base class reports a task start, it marks
 * the record's point, animates there at level 4 and lists the map features near it in a
 * CarListController overlay. Floor, park, marker and feature callbacks do nothing here. Back
 * collapses an expanded panel first; otherwise it clears markers and finishes once clearMarkers
 * returns false.
 */
package com.lorvadex.parking.ui.map;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lorvadex.apisdk.gis.bean.GeoBean;
import com.lorvadex.apisdk.model.Floor;
import com.lorvadex.parking.widget.up.SlidingUpPanelLayout;

import java.util.List;

import org.oscim.android.MapView;
import org.oscim.android.model.GeoFeature;
import org.oscim.layers.marker.MarkerItem;

import unnamed.CacheStore;
import unnamed.CarListController;
import unnamed.GeoPoint;
import unnamed.MacBuildingRecord;
import unnamed.PanelSlideListener;

public class QRCodeMapActivity extends BaseMapActivity {

    private ColorDrawable scrimDrawable;

    private CarListController overlay;

    /**
     * Read once in initFromQrCode; if the lookup under "qrcode" gives null, reading qrInfo.floor
     * throws NullPointerException.
     */
    private MacBuildingRecord qrInfo;


    public QRCodeMapActivity() {
        scrimDrawable = new ColorDrawable(0xb0000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay exists before initFromQrCode, ahead of any onTaskStart that fills it.
        overlay = new CarListController(this);
        initFromQrCode();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingLayout.setPanelSlideListener(new PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelExpanded(View panel) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFromQrCode() {
        qrInfo = CacheStore.get("qrcode");
        setFloorLabel(qrInfo.floor);
        loadMap(qrInfo.bid, qrInfo.name, qrInfo.sfno);
        // Following is turned on right after the map load is requested.
        setFollowLocation(true);
    }


    @Override
    void onFloorSelected(Floor floor) {
    }

    @Override
    void onParkSelected(GeoBean data) {
    }

    @Override
    public void onTaskStart(GeoPoint qrPoint) {
        super.onTaskStart(qrPoint);
        GeoPoint geoPoint = new GeoPoint(qrInfo.lat, qrInfo.lng);
        addFocusMarker(new MarkerItem("", "", geoPoint));
        mapController.animateTo(geoPoint, 4);
        // findFeaturesNear takes longitude first, the reverse of GeoPoint's latitude-first order.
        List<GeoFeature> features = mapController.findFeaturesNear(qrInfo.lng, qrInfo.lat);
        overlay.showFeatures(features);
    }


    @Override
    void onMarkerSelected(MarkerItem<GeoFeature> it) {
    }

    @Override
    void onFeatureTapped(MapView mapView, GeoFeature f) {
    }

    /**
     * Collapses the panel even if it is already collapsed, after clearing markers.
     */
    private void stopNavigation() {
        clearMarkers();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an expanded panel. Otherwise Back reaches clearMarkers, and the
        // screen finishes only when that returns false. Other keys go on as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        if (!clearMarkers()) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Static accessors give callers the cached record and a way to stop navigation.
     */
    public static MacBuildingRecord getQrInfo(QRCodeMapActivity activity) { return activity.qrInfo; }

    public static void stopNavigationFrom(QRCodeMapActivity activity) { activity.stopNavigation(); }
}
