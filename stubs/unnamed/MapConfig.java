// Stand-in for the VTM-like map engine (not served): engine settings.
package unnamed;

public class MapConfig {
    /**
     * Animation delay in ms; IndoorMapManager.close() sets it back to 400.
     */
    public static int animationDelay = 400;
}
