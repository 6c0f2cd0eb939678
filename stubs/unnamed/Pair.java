// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

/**
 * Two values, read through the public fields first and second.
 */
public class Pair<A, B> extends io.jeo.util.Pair<A, B> {

    public Pair(A first, B second) {
        super(first, second);
    }
}
