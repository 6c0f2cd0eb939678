/*
 * Runs on the adapter's handler when a download is added, showing the progress text reset to 0.
 */
package unnamed;

import android.view.View;

class ShowProgressTask implements Runnable {

    final DownloadProgressCallback callback;

    ShowProgressTask(DownloadProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.progressView.setVisibility(View.VISIBLE);
        callback.progressView.setText("0");
    }
}
