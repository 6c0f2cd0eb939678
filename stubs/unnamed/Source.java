// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

/**
 * A named data set held by a FeatureStore.
 */
public interface Source {
}
