/*
 * Runs on the adapter's handler after a download completes: it hides the progress text and reloads
 * the task list when the callback was created with showProgress set, as update downloads are.
 */
package unnamed;

import android.view.View;

class HideProgressTask implements Runnable {

    final DownloadProgressCallback callback;

    HideProgressTask(DownloadProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.progressView.setVisibility(View.GONE);
        if (callback.showProgress) {
            callback.adapter.refresh();
        }

    }
}
