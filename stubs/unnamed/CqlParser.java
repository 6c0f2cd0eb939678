// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import io.jeo.filter.cql.CQL;
import io.jeo.filter.cql.ParseException;

public class CqlParser {

    /**
     * Parses CQL such as "CONTAINS(geometry, POINT(x y))" or
     * "DWITHIN(geometry, POINT(x y), 0.00007, meters)"; "geometry" resolves to Feature.getGeometry().
     * io.jeo compares distances in the geometry's own units (degrees here), whatever unit is named.
     */
    @SuppressWarnings("unchecked")
    public static Filter<Feature> parse(String cql) throws ParseException {
        return new Filter<Feature>(CQL.parse(cql));
    }
}
