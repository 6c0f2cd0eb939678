// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import com.vividsolutions.jts.geom.Geometry;

/**
 * One feature: a value per attribute of its type, in the type's order. Public, with a public
 * getGeometry(), so that io.jeo's Property("geometry") can read it by reflection in CQL filters.
 */
public class Feature {
    final FeatureType type;
    final Object[] values;

    public Feature(FeatureType type, Object... values) {
        this.type = type;
        this.values = values;
    }

    /**
     * Value of the named attribute, or null when the type has no such attribute.
     */
    public Object get(String name) {
        int i = type.indexOf(name);
        return i < 0 || i >= values.length ? null : values[i];
    }

    public Object getAttribute(String name) {
        return get(name);
    }

    public Geometry getGeometry() {
        AttributeDescriptor g = type.getGeometryAttribute();
        return g == null ? null : (Geometry) get(g.getName());
    }
}
