// Stand-in for the VTM-like map engine (not served): a map event, fired to the layers once per frame.
package unnamed;

public class MapEvent {
    public static final MapEvent UPDATE = new MapEvent();
    public static final MapEvent CLEAR = new MapEvent();
}
