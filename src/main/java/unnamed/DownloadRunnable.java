/*
 * Background task that MacDatabase.download runs on its own thread. With a usable local database
 * it downloads only when checkUpdate reports a newer remote version, otherwise it always
 * downloads; any exception ends in onFailure.
 */
package unnamed;

class DownloadRunnable implements Runnable {
    final MacDatabase owner;
    final String url;
    final DownloadCallback callback;

    DownloadRunnable(MacDatabase database, String url, DownloadCallback listener) {
        this.owner = database;
        this.url = url;
        this.callback = listener;
    }

    @Override
    public void run() {
        try {
            if (owner.available) {
                if (owner.checkUpdate()) {
                    owner.downloadFile(url, callback);
                } else {
                    // Local copy is current, so success is reported without downloading.
                    callback.onSuccess();
                }
            } else {
                owner.downloadFile(url, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
