// Stand-in for the VTM-like map engine (not served): a point on the screen, in pixels.
package unnamed;

public class ScreenPosition {
    public double x;
    public double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
