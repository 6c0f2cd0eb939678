// Stand-in for the VTM-like map engine (not served): a marker's bitmap and the hotspot it is anchored by.
package unnamed;

import org.oscim.layers.marker.MarkerItem;

public class MarkerSymbol {
    final CanvasBitmap bitmap;
    final MarkerItem.HotspotPlace hotspot;

    public MarkerSymbol(CanvasBitmap bitmap, MarkerItem.HotspotPlace hotspot) {
        this.bitmap = bitmap;
        this.hotspot = hotspot;
    }
}
