// Stand-in for the VTM-like map engine (not served): a latitude/longitude box.
package unnamed;

public class BoundingBox {
    final double minLat, minLon, maxLat, maxLon;

    public BoundingBox(double minLat, double minLon, double maxLat, double maxLon) {
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
    }

    public GeoPoint getCenterPoint() {
        return new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2);
    }
}
