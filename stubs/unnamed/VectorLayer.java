// Stand-in for the VTM-like map engine (not served): a layer of styled polygons (≈ VTM VectorLayer).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VectorLayer extends Layer {
    final List<PolygonDrawable> drawables = new ArrayList<PolygonDrawable>();

    public VectorLayer(InputDispatcher map) {
        super(map);
    }

    public void add(PolygonDrawable drawable) {
        drawables.add(drawable);
    }

    public void clear() {
        drawables.clear();
    }

    public void update() {
        map.updateMap(true);
    }
}
