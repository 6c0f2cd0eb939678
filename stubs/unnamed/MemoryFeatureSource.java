// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Features held in memory. Parser threads add to it at the same time, so access is synchronized.
 */
public class MemoryFeatureSource implements FeatureSource {
    private final List<Feature> features = new ArrayList<Feature>();

    public synchronized void addFeature(Feature feature) {
        features.add(feature);
    }

    /**
     * Applies the query's bounds, filter, offset, limit, reprojection and property selection to
     * a snapshot of the features.
     */
    @Override
    public FeatureQuery query(Query query) {
        List<Feature> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<Feature>(features);
        }
        return new QueryApplier(query).applyTo(new FeatureQuery(snapshot));
    }
}
