// Stand-in for the VTM-like map engine (not served): a listener for map events (≈ Map.UpdateListener).
package unnamed;

public interface MapUpdateListener {
    void onMapEvent(MapEvent event, MapPosition position);
}
