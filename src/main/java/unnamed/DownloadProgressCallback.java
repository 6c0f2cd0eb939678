/*
 * Receives download events for one map row and posts them to the adapter's handler, so the
 * progress view is touched only on the thread that created that handler. Adding a download shows
 * the view, progress updates the percentage, and completion clears the adapter's downloading flag
 * and hides the view. Pause, resume, failure and cancel do nothing.
 */
package unnamed;

import android.widget.TextView;

class DownloadProgressCallback implements DownloadListener<OfflineMap> {

    final MapDownloadAdapter adapter;
    final TextView progressView;
    final boolean showProgress;

    DownloadProgressCallback(MapDownloadAdapter adapter, TextView progressView, boolean showProgress) {
        this.adapter = adapter;
        this.progressView = progressView;
        this.showProgress = showProgress;
    }

    @Override
    public void onAdded(OfflineMap offlineMap) {
        adapter.handler.post(new ShowProgressTask(this));
    }

    @Override
    public void onProgress(OfflineMap offlineMap, long downloaded, long total) {
        adapter.handler.post(new ProgressUpdateTask(this, downloaded, offlineMap));
    }

    @Override
    public void onPaused(OfflineMap offlineMap) {

    }

    @Override
    public void onResumed(OfflineMap offlineMap) {

    }

    @Override
    public void onCompleted(OfflineMap offlineMap) {

        adapter.downloading = false;
        adapter.handler.post(new HideProgressTask(this));
    }

    @Override
    public void onFailed(OfflineMap offlineMap) {

    }

    @Override
    public void onCancelled(OfflineMap offlineMap) {

    }
}
