/*
 * Collects attribute descriptors in order and turns them into a FeatureType. The static helpers
 * derive new types from existing ones, either by keeping selected attributes or by replacing the
 * crs.
 */
package unnamed;

import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.osgeo.proj4j.CoordinateReferenceSystem;

/**
 * Builder for {@link FeatureType} instances.
 */
public class FeatureTypeBuilder {

    String namespace;
    
    String name;
    
    List<AttributeDescriptor> attributes = new ArrayList<>();
    
    CoordinateReferenceSystem crs;
    
    Map<String, Object> userData;

    public FeatureTypeBuilder(String name)
    {
        this.name = name;
    }
    
    public FeatureTypeBuilder addAttribute(String name, Class<?> type)
    {
        // A non-geometry type gets a null crs; a geometry type gets the builder's crs field.
        return addGeometryAttribute(name, 
            (Class) type, Geometry.class.isAssignableFrom(type) ? crs : null);
    }
    
    public FeatureTypeBuilder addGeometryAttribute(String name, Class<? extends Geometry> type, CoordinateReferenceSystem crs)
    {
        return addAttributeDescriptor(new AttributeDescriptor(name, type, crs, userData));
    }
    
    public FeatureTypeBuilder addAttributeDescriptor(AttributeDescriptor descriptor)
    {
        attributes.add(descriptor);
        // userData belongs to one descriptor only: it is cleared after each add, so the next
        // attribute starts without it.
        userData = null;
        return this;
    }
    
    public FeatureType build()
    {
        return new FeatureType(name, namespace, attributes);
    }

    public static FeatureType retainAttributes(FeatureType type, Iterable<String> attributeNames) {
        List<AttributeDescriptor> retainedAttributes = new ArrayList<>();

        // The result follows the order of attributeNames, unknown names are skipped, and a name
        // given twice is kept twice.
        for (String attrib : attributeNames) {
            AttributeDescriptor desc = type.getAttribute(attrib);

            if (desc != null) {
                retainedAttributes.add(desc);
            }
        }

        return new FeatureType(type.name, type.namespace, type.crs, retainedAttributes);
    }

    public static FeatureType withCrs(FeatureType featureType, CoordinateReferenceSystem crs) {
        // Reuses the existing read-only attribute list; only the crs changes.
        return new FeatureType(featureType.name, featureType.namespace, crs, featureType.attributes);
    }
}
