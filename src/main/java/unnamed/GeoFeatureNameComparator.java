/*
 * Orders GeoFeature objects alphabetically by their name field.
 */
package unnamed;

import java.util.Comparator;

import org.oscim.android.model.GeoFeature;

/**
 * Orders features by name.
 */
public class GeoFeatureNameComparator implements Comparator<GeoFeature> {
    @Override
    public int compare(GeoFeature a, GeoFeature b) {
        // Case-sensitive String ordering; a null name on either side throws.
        return a.name.compareTo(b.name);
    }
}
