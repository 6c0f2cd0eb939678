// Stand-in for the VTM-like map engine (not served): taps on marker items (≈ OnItemGestureListener).
package unnamed;

public interface MarkerGestureListener<T> {
    boolean onMarkerTapped(int index, T item);

    boolean onMarkerLongTapped(int index, T item);
}
