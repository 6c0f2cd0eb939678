// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory workspace: sources by the name of their feature type.
 */
public class FeatureStore {
    private final Map<String, Source> sources = new ConcurrentHashMap<String, Source>();

    public Object get(String name) {
        return sources.get(name);
    }

    public void clear() {
        sources.clear();
    }

    /**
     * A new empty source, registered under type.getName() (replacing any source of that name).
     */
    public MemoryFeatureSource createFeatureSource(FeatureType type) {
        MemoryFeatureSource source = new MemoryFeatureSource();
        sources.put(type.getName(), source);
        return source;
    }
}
