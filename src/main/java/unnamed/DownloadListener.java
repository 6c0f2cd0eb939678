package unnamed;

/**
 * Events of a download of T. They arrive on the download thread.
 */
public interface DownloadListener<T> {

    void onAdded(T task);

    void onProgress(T task, long downloaded, long total);

    void onPaused(T task);

    void onResumed(T task);

    void onCompleted(T task);

    void onFailed(T task);

    void onCancelled(T task);
}
