/*
 * Plane angle helpers in radians on JTS coordinates; every result lies in (-pi, pi], with bearing
 * measured from the positive x axis.
 */
package unnamed;

import com.vividsolutions.jts.geom.Coordinate;

public class AngleUtils {
    public static double bearing(Coordinate from, Coordinate to) {
        double deltaX = to.x - from.x;
        double deltaY = to.y - from.y;
        return Math.atan2(deltaY, deltaX);
    }

    public static double turnAngle(Coordinate previous, Coordinate vertex, Coordinate next) {
        double inAngle = bearing(vertex, previous);
        double outAngle = bearing(vertex, next);
        // Example: previous (-1,0), vertex (0,0), next (1,0) gives 0 - pi = -pi, wrapped to pi, so
        // a straight path yields pi.
        double turnAngle = outAngle - inAngle;
        if (turnAngle <= -Math.PI) {
            turnAngle += 2 * Math.PI;
        } else if (turnAngle > Math.PI) {
            turnAngle -= 2 * Math.PI;
        }

        return turnAngle;
    }

    public static double normalizeAngle(double angle) {
        // The update clause does the work: 7 becomes about 0.717, and 3 pi becomes pi.
        for (; angle > Math.PI; angle -= 2 * Math.PI) {
            ;
        }

        while (angle <= -Math.PI) {
            angle += 2 * Math.PI;
        }

        return angle;
    }
}
