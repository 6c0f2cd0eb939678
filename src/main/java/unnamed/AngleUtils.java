package unnamed;

import com.vividsolutions.jts.geom.Coordinate;

public class AngleUtils {
    public static double bearing(Coordinate geometry, Coordinate geometry2) {
        double deltaX = geometry2.x - geometry.x;
        double deltaY = geometry2.y - geometry.y;
        return Math.atan2(deltaY, deltaX);
    }

    public static double turnAngle(Coordinate geometry, Coordinate geometry2, Coordinate geometry3) {
        double inAngle = bearing(geometry2, geometry);
        double outAngle = bearing(geometry2, geometry3);
        double turnAngle = outAngle - inAngle;
        if (turnAngle <= -3.141592653589793D) {
            turnAngle += 6.283185307179586D;
        } else if (turnAngle > 3.141592653589793D) {
            turnAngle -= 6.283185307179586D;
        }

        return turnAngle;
    }

    public static double normalizeAngle(double angle) {
        for (; angle > 3.141592653589793D; angle -= 6.283185307179586D) {
            ;
        }

        while (angle <= -3.141592653589793D) {
            angle += 6.283185307179586D;
        }

        return angle;
    }
}
