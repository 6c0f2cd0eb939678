// Stand-in for the feature store's WKT reader; JTS 1.13's WKTReader does the work.
package unnamed;

import com.vividsolutions.jts.io.WKTReader;

/**
 * read(String) parses WKT into a JTS geometry. Not thread-safe: use one per thread.
 */
public class WktParser extends WKTReader {
}
