/*
 * Reports whether a MacDatabase download finished or failed; both methods run on the download
 * thread.
 */
package unnamed;

public interface DownloadCallback {
    void onSuccess();

    void onFailure();
}
