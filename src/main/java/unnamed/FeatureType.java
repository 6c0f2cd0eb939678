/*
 * Describes a feature schema: a name, an optional namespace, an optional coordinate reference
 * system and an ordered, read-only list of attribute descriptors. Lookups by name scan the list in
 * order and resolve to the first match, and the geometry attribute is the first descriptor whose
 * isGeometry is true. getCrs prefers the explicit crs and falls back to the geometry attribute's
 * crs. Equality and hashing cover name, namespace and attributes but not crs.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.osgeo.proj4j.CoordinateReferenceSystem;

public class FeatureType implements Iterable<AttributeDescriptor>
{
    String name;
    
    String namespace;
    
    List<AttributeDescriptor> attributes;
    
    CoordinateReferenceSystem crs;

    public FeatureType(String name, List<AttributeDescriptor> attributes)
    {
        this(name,null,attributes);
    }
    
    public FeatureType(String name, String namespace, List<AttributeDescriptor> attributes)
    {
        this.name = name;
        this.namespace = namespace;
        // The unmodifiable view blocks changes through iterator() and the stored list, but it is a
        // view, so later changes to the list the caller passed in still show through.
        this.attributes = Collections.unmodifiableList(attributes);
    }
    
    public FeatureType(String name, String namespace, CoordinateReferenceSystem crs, List<AttributeDescriptor> attributes)
    {
        this.name = name;
        this.namespace = namespace;
        this.crs = crs;
        this.attributes = Collections.unmodifiableList(attributes);
    }

    public String getName()
    {
        return name;
    }

    public AttributeDescriptor getGeometryAttribute()
    {
        AttributeDescriptor descriptor;
        
        for (Iterator i = iterator(); i.hasNext();) {
            descriptor = (AttributeDescriptor) i.next();
            if (descriptor.isGeometry()) {
                return descriptor;
            }
        }
        
        return null;
    }
    
    public CoordinateReferenceSystem getCrs()
    {
        // An explicit crs wins; otherwise the crs comes from the first geometry attribute, and the
        // result is null when there is neither.
        if (crs != null) {
            return crs;
        }
        
        AttributeDescriptor descriptor = getGeometryAttribute();
        return descriptor != null ? descriptor.getCrs() : null;
    }

    public AttributeDescriptor getAttribute(String name)
    {
        int index = indexOf(name);
        return index != -1 ? attributes.get(index) : null;
    }

    /**
     * A linear, case-sensitive search; with duplicate names the first index wins, and -1 means no
     * attribute has that name.
     */
    public int indexOf(String name)
    {
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
    
    public int attributeCount()
    {
        return attributes.size();
    }
    
    public Iterator<AttributeDescriptor> iterator()
    {
        return attributes.iterator();
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(name).append("[");
        if (!attributes.isEmpty()) {
            for (AttributeDescriptor att : attributes) {
                sb.append(att).append(",");
            }
            // Drops the trailing comma the loop leaves; for a type with attributes a and b the
            // result is name[a,b.
            sb.setLength(sb.length()-1);
        }
        return sb.toString();
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Combines the three fields that equals compares with the usual 31 multiplier, so types
        // that are equal hash alike.
        result = prime * result + ((attributes == null) ? 0 : attributes.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((namespace == null) ? 0 : namespace.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Needs the exact same class, so a subclass instance never equals a FeatureType.
        if (getClass() != obj.getClass())
            return false;
        FeatureType other = (FeatureType) obj;
        if (attributes == null) {
            if (other.attributes != null)
                return false;
        }
        else if (!attributes.equals(other.attributes))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (namespace == null) {
            if (other.namespace != null)
                return false;
        }
        else if (!namespace.equals(other.namespace))
            return false;
        return true;
    }
}
