// Stand-in for the VTM-like map engine (not served): the animator (≈ VTM Animator). Nothing is drawn,
// so every move is applied at once, whatever the duration, and a redraw is requested.
package unnamed;

public class MapAnimator {
    static final double MIN_ZOOM = 2;
    static final double MAX_ZOOM = 20;
    private final InputDispatcher map;

    MapAnimator(InputDispatcher map) {
        this.map = map;
    }

    public void setPosition(GeoPoint point) {
        apply(point, map.getMapPosition().zoom);
    }

    /**
     * Centres on point at the given scale (zoom = log2(scale)); relative multiplies the current
     * scale instead.
     */
    public void animate(long duration, GeoPoint point, double scale, boolean relative) {
        double zoom = Math.log(scale) / Math.log(2);
        apply(point, relative ? map.getMapPosition().zoom + zoom : zoom);
    }

    /**
     * Multiplies the scale by scaleBy, keeping the centre (callers pass the centre as pivot).
     */
    public void animate(long duration, float scaleBy, float pivotX, float pivotY) {
        MapPosition pos = map.getMapPosition();
        apply(pos.getPosition(), pos.zoom + Math.log(scaleBy) / Math.log(2));
    }

    /**
     * Centres on the box with the largest zoom that shows all of it in the view.
     */
    public void animateTo(BoundingBox box) {
        double dx = MercatorProjection.longitudeToX(box.maxLon) - MercatorProjection.longitudeToX(box.minLon);
        double dy = MercatorProjection.latitudeToY(box.minLat) - MercatorProjection.latitudeToY(box.maxLat);
        double scale = Math.min(map.getWidth() / (dx * 256), map.getHeight() / (dy * 256));
        apply(box.getCenterPoint(), Math.log(scale) / Math.log(2));
    }

    private void apply(GeoPoint point, double zoom) {
        MapPosition pos = map.getMapPosition();
        pos.latitude = point.getLatitude();
        pos.longitude = point.getLongitude();
        pos.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        map.updateMap(true);
    }
}
