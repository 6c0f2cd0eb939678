// Stand-in for the jeo-like feature store (not served under these names); hands on to io.jeo 0.6.
package unnamed;

import com.vividsolutions.jts.geom.Envelope;

import io.jeo.geom.Envelopes;

public class EnvelopeUtils {

    /**
     * True for null and for a null (empty) envelope.
     */
    public static boolean isEmpty(Envelope e) {
        return Envelopes.isNull(e);
    }
}
