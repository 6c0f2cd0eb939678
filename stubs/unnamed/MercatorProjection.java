// Stand-in for the VTM-like map engine (not served): Web-Mercator maths (≈ VTM MercatorProjection).
// Map x and y run from 0 to 1 over the world.
package unnamed;

public final class MercatorProjection {
    static final double EARTH_CIRCUMFERENCE = 40075016.686;

    public static double longitudeToX(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double latitudeToY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double xToLongitude(double x) {
        return 360 * (x - 0.5);
    }

    public static double yToLatitude(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }

    /**
     * Metres per pixel at this latitude for a world of 256 * scale pixels.
     */
    public static double groundResolution(double latitude, double scale) {
        return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / (256 * scale);
    }
}
