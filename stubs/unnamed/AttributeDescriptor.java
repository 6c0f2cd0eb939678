// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import java.util.Map;

import org.osgeo.proj4j.CoordinateReferenceSystem;

import io.jeo.vector.Field;

/**
 * A named, typed attribute; a geometry attribute carries its CRS.
 */
public class AttributeDescriptor extends Field {

    public AttributeDescriptor(String name, Class<?> type, CoordinateReferenceSystem crs, Map<String, Object> userData) {
        super(name, type, crs, userData);
    }

    public String getName() {
        return name();
    }

    public boolean isGeometry() {
        return geometry();
    }

    public CoordinateReferenceSystem getCrs() {
        return crs();
    }
}
