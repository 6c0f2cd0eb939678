// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

/**
 * A predicate over features, wrapping the io.jeo filter that CqlParser builds.
 */
public class Filter<T> {
    final io.jeo.filter.Filter<T> filter;

    public Filter(io.jeo.filter.Filter<T> filter) {
        this.filter = filter;
    }

    public boolean test(T t) {
        return filter.test(t);
    }
}
