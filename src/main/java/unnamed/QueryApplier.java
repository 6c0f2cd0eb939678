/*
 * Copies the set parts of a Query onto a FeatureQuery in a fixed order: bounds, filter, offset,
 * limit, reprojection, then property names. Each step runs only when its part is set and its skip
 * flag is false; a true flag leaves that part off. Only bounds has a setter for its flag, so the
 * other flags stay false.
 */
package unnamed;

import com.vividsolutions.jts.geom.Envelope;

import java.util.Set;

import org.osgeo.proj4j.CoordinateReferenceSystem;

public class QueryApplier {

    Query query;
    boolean skipBounds;
    boolean skipFilter;
    boolean skipOffset;
    boolean skipLimit;
    boolean skipReprojection;
    boolean skipPropertyNames;

    public QueryApplier(Query query) {
        super();
        this.query = query;
    }

    public boolean isSkipBounds() {
        return skipBounds;
    }

    public void setSkipBounds() {
        this.skipBounds = true;
    }

    public boolean isSkipFilter() {
        return skipFilter;
    }

    public boolean isSkipLimit() {
        return skipLimit;
    }

    public boolean isSkipOffset() {
        return skipOffset;
    }

    public boolean isSkipReprojection() {
        return skipReprojection;
    }

    public boolean isSkipPropertyNames() {
        return skipPropertyNames;
    }

    /**
     * Each setter's return value is carried forward, so the chain works whether FeatureQuery
     * changes itself or returns a new object.
     */
    public FeatureQuery applyTo(FeatureQuery fquery) {
        FeatureQuery result = fquery;

        Envelope queryBounds = query.getBounds();
        if (!isSkipBounds() && !EnvelopeUtils.isEmpty(queryBounds)) {
            result = result.setBounds(queryBounds, true);
        }
        Filter<Feature> queryFilter = query.getFilter();
        if (!isSkipFilter() && !FilterUtils.isEmpty(queryFilter)) {
            result = result.setFilter(queryFilter);
        }
        Integer queryOffset = query.getOffset();
        if (!isSkipOffset() && queryOffset != null) {
            result = result.setOffset(queryOffset);
        }
        Integer queryLimit = query.getLimit();
        if (!isSkipLimit() && queryLimit != null) {
            result = result.setLimit(queryLimit);
        }
        Pair<CoordinateReferenceSystem,CoordinateReferenceSystem> reproject = query
                .getReprojection();
        if (!isSkipReprojection() && reproject != null) {
            result = result.reproject(reproject.first, reproject.second);
        }
        Set<String> propertyNames = query.getPropertyNames();
        // An empty name set is not applied, which leaves the FeatureQuery's property names as they
        // were.
        if (!isSkipPropertyNames() && !propertyNames.isEmpty()) {
            result = result.setPropertyNames(propertyNames);
        }

        return result;
    }
}
