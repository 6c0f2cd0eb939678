// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import io.jeo.filter.Filters;

public class FilterUtils {

    /**
     * True for no filter or one that lets everything through.
     */
    public static boolean isEmpty(Filter<?> filter) {
        return filter == null || Filters.isTrueOrNull(filter.filter);
    }
}
