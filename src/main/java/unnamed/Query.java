/*
 * Holds the parts of a feature query for a FeatureSource to run: property names, bounds, filter,
 * limit, offset, hints, reprojection, tolerance, sort order and cursor mode. A new Query starts
 * with an empty property set, the default sort order, read mode and null for everything else.
 * Among these parts, only the filter has a setter, taking either a Filter or CQL text. equals and
 * hashCode compare all ten instance fields.
 */
package unnamed;

import com.vividsolutions.jts.geom.Envelope;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.jeo.data.Cursor;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Query {

    /**
     * logger
     */
    static Logger LOG = LoggerFactory.getLogger(Query.class);

    /**
     * Empty means every property: QueryApplier applies the names only when this set is non-empty.
     */
    Set<String> propertyNames = new HashSet<String>(3);

    /**
     * QueryApplier applies bounds only when EnvelopeUtils.isEmpty reports them as non-empty.
     */
    Envelope bounds;

    Filter<Feature> filter;

    /**
     * null means unset; QueryApplier skips a null limit or offset, while 0 is passed on.
     */
    Integer limit;

    Integer offset;

    List<Object> hints;

    /**
     * QueryApplier passes first and then second to FeatureQuery.reproject, in that order.
     */
    Pair<CoordinateReferenceSystem,CoordinateReferenceSystem> reprojection;

    Double tolerance;

    SortOrder sortOrder = SortOrder.DEFAULT;

    Cursor.Mode mode = Cursor.READ;

    public Query() {
    }

    /**
     * Set of property names the query should return.
     *
     * @return A set of property names.
     */
    public Set<String> getPropertyNames() {
        // Returns the live set, so names added to the returned set change this query.
        return propertyNames;
    }

    public Envelope getBounds() {
        return bounds;
    }

    public Filter<Feature> getFilter() {
        return filter;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public Pair<CoordinateReferenceSystem,CoordinateReferenceSystem> getReprojection() {
        return reprojection;
    }

    public Cursor.Mode getMode() {
        return mode;
    }

    /**
     * Sets a query constraint via a CQL filter.
     */
    public Query setCqlFilter(String cql) {
        try {
            // A CQL syntax error is rethrown as an unchecked RuntimeException wrapping the
            // ParseException. findFeaturesNear logs it because it catches Exception, while
            // findFeatureAt lets it propagate.
            return setFilter(CqlParser.parse(cql));
        }
        catch (io.jeo.filter.cql.ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public Query setFilter(Filter<Feature> filter) {
        this.filter = filter;
        // Returns this so calls can chain.
        return this;
    }

    @Override
    public int hashCode() {
        // The 31-based combination covers the same ten fields equals compares, so equal queries
        // hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
        result = prime * result
                + ((propertyNames == null) ? 0 : propertyNames.hashCode());
        result = prime * result + ((filter == null) ? 0 : filter.hashCode());
        result = prime * result + ((limit == null) ? 0 : limit.hashCode());
        result = prime * result + ((mode == null) ? 0 : mode.hashCode());
        result = prime * result + ((offset == null) ? 0 : offset.hashCode());
        result = prime
                * result
                + ((reprojection == null) ? 0 : reprojection
                        .hashCode());
        result = prime * result
                + ((tolerance == null) ? 0 : tolerance.hashCode());
        result = prime * result + ((hints == null) ? 0 : hints.hashCode());
        result = prime * result
                + ((sortOrder == null) ? 0 : sortOrder.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Needs the exact same class, so a subclass instance never equals a Query.
        if (getClass() != obj.getClass())
            return false;
        Query other = (Query) obj;
        if (bounds == null) {
            if (other.bounds != null)
                return false;
        } else if (!bounds.equals(other.bounds))
            return false;
        if (propertyNames == null) {
            if (other.propertyNames != null)
                return false;
        } else if (!propertyNames.equals(other.propertyNames))
            return false;
        if (filter == null) {
            if (other.filter != null)
                return false;
        } else if (!filter.equals(other.filter))
            return false;
        if (limit == null) {
            if (other.limit != null)
                return false;
        } else if (!limit.equals(other.limit))
            return false;
        if (mode != other.mode)
            return false;
        if (offset == null) {
            if (other.offset != null)
                return false;
        } else if (!offset.equals(other.offset))
            return false;
        if (reprojection == null) {
            if (other.reprojection != null)
                return false;
        } else if (!reprojection.equals(other.reprojection))
            return false;
        if (tolerance == null) {
            if (other.tolerance != null)
                return false;
        } else if (!tolerance.equals(other.tolerance))
            return false;
        if (hints == null) {
            if (other.hints != null)
                return false;
        } else if (!hints.equals(other.hints))
            return false;
        if (sortOrder == null) {
            if (other.sortOrder != null)
                return false;
        } else if (!sortOrder.equals(other.sortOrder))
            return false;
        return true;
    }

}
