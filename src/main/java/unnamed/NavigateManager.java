/*
 * Keeps a red route overlay on the indoor map and a parallel list of points, which addPoint fills.
 * startNavigation adds the overlay layer once and afterwards only refreshes it. navigateTo
 * replaces the first point with the current position and measures the distance to the second.
 * stopNavigation clears both lists and removes the layer, so the next start adds it again.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NavigateManager {
    private boolean isNavigating = false;
    private RouteOverlay routeOverlay = null;
    private List<GeoPoint> points;
    private IndoorMapManager map;
    private ArrayList<RouteOverlay> overlays;
    /**
     * Records whether the overlay layer is on the map, so startNavigation never adds it twice.
     */
    private boolean routeDrawn;
    private NavigateCallback callback;

    public NavigateManager(IndoorMapManager map) {
        this.map = map;
        this.overlays = new ArrayList<>();
        this.points = new ArrayList<>();
        routeOverlay = new RouteOverlay(this.map.getMap(), Color.RED, 3.0F);
    }

    public void startNavigation() {
        isNavigating = true;
        Log.i("NavigateManager", "========================" + routeOverlay.getPoints().size());
        if (!routeDrawn) {
            map.addLayer(routeOverlay);
            routeDrawn = true;
        } else {
            routeOverlay.refresh();
        }
    }

    public void addPoint(GeoPoint point) {
        routeOverlay.addPoint(point);
        this.points.add(point);
    }

    public void stopNavigation() {
        isNavigating = false;
        routeDrawn = false;

        points.clear();
        clearRoute();
        routeOverlay.reset();
        map.removeLayer(routeOverlay);
    }

    public boolean isNavigating() {
        return isNavigating;
    }

    void redrawRoute() {
        routeOverlay.refresh();
    }

    public void navigateTo(GeoPoint point, NavigateCallback c) {
        this.callback = c;
        // Needs at least two points already added through addPoint, or set/get throw
        // IndexOutOfBoundsException; point 0 is the moving start and point 1 the destination.
        this.points.set(0, point);
        GeoPoint second = points.get(1);
        this.routeOverlay.setPoints(points);
        redrawRoute();

        double length = point.distanceTo(second);
        Log.i("NavigateManager", "===========length=============" + length);
        // A distance of 10 units or less counts as arrival. Length 8.4 fires onArrived and stops
        // navigation; length 37.9 reports distance 37.
        if (length <= 10) {
            c.onArrived();
            stopNavigation();
        } else {
            NavigateResult r = new NavigateResult();
            r.distance = (int) length;
            c.onRouteFound(r);
        }
    }

    public void clearRoute() {
        routeOverlay.clearPoints();
    }
}
