// Stand-in for the VTM-like map engine (not served): the marker layer, another name for ItemizedLayer.
package unnamed;

import java.util.List;

public class MarkerLayer<T> extends ItemizedLayer<T> {
    public MarkerLayer(InputDispatcher map, List<T> items, MarkerSymbol defaultMarker, MarkerGestureListener<T> listener) {
        super(map, items, defaultMarker, listener);
    }
}
