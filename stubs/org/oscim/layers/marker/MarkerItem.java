// Stand-in for the VTM-like map engine (not served): a marker at a GeoPoint (field d).
package org.oscim.layers.marker;

import unnamed.GeoPoint;
import unnamed.MarkerSymbol;

public class MarkerItem<T> {
    public enum HotspotPlace {CENTER, BOTTOM_CENTER}

    public final String title;
    public final String description;
    public GeoPoint d;
    MarkerSymbol marker;

    public MarkerItem(String title, String description, GeoPoint point) {
        this.title = title;
        this.description = description;
        this.d = point;
    }

    public void a(GeoPoint point) {
        d = point;
    }

    public void setMarker(MarkerSymbol marker) {
        this.marker = marker;
    }
}
