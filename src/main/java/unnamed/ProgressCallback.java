package unnamed;

/**
 * State hooks for a running process. Only onNotice carries text.
 */
public interface ProgressCallback {
    void onNotice(String notice);

    void onStop();

    void onReady();

    void onBegin();

    void onPause();
}
