package unnamed;

/**
 * Outcome of loading a floor map: onTaskStart once it is shown (with the centre of its bounds),
 * onFinish when the load failed.
 */
public interface FloorLoadCallback {
    void onTaskStart(GeoPoint boundsCentre);

    void onFinish();
}
