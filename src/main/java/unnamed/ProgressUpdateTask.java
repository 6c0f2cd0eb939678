/*
 * Shows a download's progress as a whole percentage on the handler's thread; 2,500 of 10,000 bytes
 * gives 25%. It divides by the map's own total size rather than by the total reported with the
 * event.
 */
package unnamed;

import android.view.View;

class ProgressUpdateTask implements Runnable {

    final DownloadProgressCallback callback;
    final OfflineMap map;
    final long downloaded;

    ProgressUpdateTask(DownloadProgressCallback callback, long downloaded, OfflineMap map) {
        this.callback = callback;
        this.downloaded = downloaded;
        this.map = map;
    }

    @Override
    public void run() {
        callback.progressView.setVisibility(View.VISIBLE);
        int percent = (int) ((downloaded * 100) / map.getTotalSize());

        callback.progressView.setText(percent + "%");
    }
}
