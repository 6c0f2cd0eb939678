// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

public class FeatureFactory {

    /**
     * Values follow the type's attribute order. The id is not kept: features are known by position.
     */
    public static Feature create(String id, FeatureType type, Object... values) {
        return new Feature(type, values);
    }
}
