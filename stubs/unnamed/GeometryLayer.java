// Stand-in for the VTM-like map engine (not served): a layer of geometries, each with its style.
package unnamed;

import com.vividsolutions.jts.geom.Geometry;

public class GeometryLayer extends VectorLayer {
    public GeometryLayer(InputDispatcher map) {
        super(map);
    }

    public void add(Geometry geometry, Style style) {
        add(new PolygonDrawable(geometry, style));
    }
}
