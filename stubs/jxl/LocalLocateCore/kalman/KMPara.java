// Stand-in for the Wi-Fi fingerprint positioning library (not served): noise settings of its Kalman filter.
package jxl.LocalLocateCore.kalman;

/**
 * Positions are in degrees (about 1e-5 degree to a metre), so the variances are of that order.
 */
public class KMPara {

    /** Process noise of the state (x, y, vx, vy): about 2 m and 2 m/s. */
    public static double[][] getQ() {
        double q = 4e-10;
        return new double[][] {{q, 0, 0, 0}, {0, q, 0, 0}, {0, 0, q, 0}, {0, 0, 0, q}};
    }

    /** Measurement noise of a fix (x, y): about 3 m. */
    public static double[][] getR() {
        double r = 9e-10;
        return new double[][] {{r, 0}, {0, r}};
    }
}
