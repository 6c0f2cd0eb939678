package unnamed;

/**
 * The download of one park's floor files.
 */
public class DownloadTask {

    final String bid;
    final String name;
    volatile DownloadListener<DownloadTask> listener;
    volatile boolean paused;
    long totalSize;

    DownloadTask(String bid, String name, DownloadListener<DownloadTask> listener) {
        this.bid = bid;
        this.name = name;
        this.listener = listener;
    }

    /**
     * Bytes of all floor files still to fetch; known once the download has started.
     */
    public long getTotalSize() {
        return totalSize;
    }
}
