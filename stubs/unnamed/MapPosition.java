// Stand-in for the VTM-like map engine (not served): the map centre, zoom and bearing.
package unnamed;

public class MapPosition {
    double latitude;
    double longitude;
    double zoom;
    public float bearing;

    public GeoPoint getPosition() {
        return new GeoPoint(latitude, longitude);
    }

    public float getZoom() {
        return (float) zoom;
    }
}
