// Stand-in for the VTM-like map engine (not served): the renderer of the location layer
// (≈ VTM LocationRenderer). It draws nothing; it keeps whether it is shown and asks for redraws.
package unnamed;

public class LocationIndicator {
    final CompassOverlay overlay;
    final InputDispatcher map;
    boolean animating;

    public LocationIndicator(CompassOverlay overlay, InputDispatcher map) {
        this.overlay = overlay;
        this.map = map;
    }

    public void animate(boolean enable) {
        animating = enable;
        map.updateMap(true);
    }
}
