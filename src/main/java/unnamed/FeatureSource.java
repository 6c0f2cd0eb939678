/*
 * A Source whose query method turns a Query into a FeatureQuery.
 */
package unnamed;

public interface FeatureSource extends Source
{
    public FeatureQuery query(Query query);
}
