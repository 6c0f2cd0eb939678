// Stand-in for the VTM-like map engine (not served): the route line (≈ VTM PathLayer).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Layer {
    final int color;
    final float width;
    private final List<GeoPoint> points = new ArrayList<GeoPoint>();

    public RouteOverlay(InputDispatcher map, int color, float width) {
        super(map);
        this.color = color;
        this.width = width;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public void addPoint(GeoPoint point) {
        points.add(point);
    }

    public void setPoints(List<GeoPoint> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }

    public void clearPoints() {
        points.clear();
    }

    public void refresh() {
        map.updateMap(true);
    }

    /**
     * Drops the route and redraws.
     */
    public void reset() {
        clearPoints();
        refresh();
    }
}
