// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.osgeo.proj4j.CoordinateReferenceSystem;

import io.jeo.proj.Proj;

/**
 * The result of a query. Each setter narrows or transforms the features at once and returns this.
 */
public class FeatureQuery implements Iterable<Feature> {
    private List<Feature> features;

    public FeatureQuery(List<Feature> features) {
        this.features = features;
    }

    /**
     * Keeps features whose geometry meets the bounds; loose compares envelopes only.
     */
    public FeatureQuery setBounds(Envelope bounds, boolean loose) {
        List<Feature> kept = new ArrayList<Feature>();
        for (Feature f : features) {
            Geometry g = f.getGeometry();
            if (g != null && (loose ? bounds.intersects(g.getEnvelopeInternal())
                    : g.intersects(g.getFactory().toGeometry(bounds)))) {
                kept.add(f);
            }
        }
        features = kept;
        return this;
    }

    public FeatureQuery setFilter(Filter<Feature> filter) {
        List<Feature> kept = new ArrayList<Feature>();
        for (Feature f : features) {
            if (filter.test(f)) {
                kept.add(f);
            }
        }
        features = kept;
        return this;
    }

    public FeatureQuery setOffset(Integer offset) {
        features = features.subList(Math.min(offset, features.size()), features.size());
        return this;
    }

    public FeatureQuery setLimit(Integer limit) {
        features = features.subList(0, Math.min(limit, features.size()));
        return this;
    }

    /**
     * Transforms each feature's geometry from one CRS to the other.
     */
    public FeatureQuery reproject(CoordinateReferenceSystem from, CoordinateReferenceSystem to) {
        List<Feature> out = new ArrayList<Feature>();
        for (Feature f : features) {
            Object[] values = f.values.clone();
            AttributeDescriptor g = f.type.getGeometryAttribute();
            if (g != null) {
                int i = f.type.indexOf(g.getName());
                values[i] = Proj.reproject((Geometry) values[i], from, to);
            }
            out.add(new Feature(FeatureTypeBuilder.withCrs(f.type, to), values));
        }
        features = out;
        return this;
    }

    /**
     * Keeps only the named attributes, in the order given.
     */
    public FeatureQuery setPropertyNames(Set<String> names) {
        List<Feature> out = new ArrayList<Feature>();
        for (Feature f : features) {
            FeatureType type = FeatureTypeBuilder.retainAttributes(f.type, names);
            Object[] values = new Object[type.attributeCount()];
            int i = 0;
            for (AttributeDescriptor a : type) {
                values[i++] = f.get(a.getName());
            }
            out.add(new Feature(type, values));
        }
        features = out;
        return this;
    }

    @Override
    public Iterator<Feature> iterator() {
        return features.iterator();
    }
}
