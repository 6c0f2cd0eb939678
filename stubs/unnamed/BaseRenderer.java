// Stand-in for the VTM-like map engine (not served): the map renderer (≈ VTM MapRenderer). It keeps
// the surface size and runs the frame cycle of the map, but draws nothing.
package unnamed;

public class BaseRenderer {
    protected final InputDispatcher map;
    protected int width, height;

    public BaseRenderer(InputDispatcher map) {
        this.map = map;
    }

    public void onSurfaceCreated() {
        map.updateMap(true);
    }

    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
        map.updateMap(true);
    }

    public void onDrawFrame() {
        map.beginFrame();
        map.doneFrame(false);
    }
}
