// Stand-in for the VTM-like map engine (not served): a geographic point (latitude, longitude in degrees).
package unnamed;

import java.io.Serializable;

/**
 * Keeps latitude and longitude as exact doubles, unlike VTM's GeoPoint, which stores them as whole
 * microdegrees and so rounds them.
 */
public class GeoPoint implements Serializable {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getX() {
        return longitude;
    }

    public double getY() {
        return latitude;
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public double distanceTo(GeoPoint other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLon = Math.toRadians(other.longitude - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(other.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    @Override
    public String toString() {
        return "GeoPoint[lat=" + latitude + ", lon=" + longitude + "]";
    }
}
