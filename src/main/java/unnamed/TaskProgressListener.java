package unnamed;

/**
 * Progress of the floor-map download behind IndoorMapManager.openMap.
 */
public interface TaskProgressListener {
    void onDownloadStart();

    void onDownloadPaused();

    void onDownloadCompleted();

    void onComplete();

    void onProgress(DownloadTask task, long downloaded, long total);
}
