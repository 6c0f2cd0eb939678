package unnamed;

/**
 * Called when a page of ads has loaded.
 */
public interface AdLoadCallback {
    void onLoaded();
}
