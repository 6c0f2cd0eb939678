// Stand-in for the VTM-like map engine (not served): a layer of marker items (≈ VTM ItemizedLayer).
// Items without a marker of their own use the layer's default symbol.
package unnamed;

import java.util.List;

public class ItemizedLayer<T> extends Layer {
    final List<T> items;
    final MarkerSymbol defaultMarker;
    MarkerGestureListener<T> gestureListener;

    public ItemizedLayer(InputDispatcher map, List<T> items, MarkerSymbol defaultMarker, MarkerGestureListener<T> listener) {
        super(map);
        this.items = items;
        this.defaultMarker = defaultMarker;
        this.gestureListener = listener;
    }

    public void setGestureListener(MarkerGestureListener<T> listener) {
        gestureListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
        map.updateMap(true);
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        map.updateMap(true);
    }

    public boolean removeItem(T item) {
        boolean removed = items.remove(item);
        map.updateMap(true);
        return removed;
    }

    /**
     * Returns whether there was anything to remove.
     */
    public boolean removeAllItems() {
        boolean removed = !items.isEmpty();
        items.clear();
        map.updateMap(true);
        return removed;
    }
}
