// Stand-in for the VTM-like map engine (not served): a geometry with its style.
package unnamed;

import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;

public class PolygonDrawable implements Serializable {
    final Geometry geometry;
    private final Style style;

    public PolygonDrawable(Geometry geometry, Style style) {
        this.geometry = geometry;
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
