package unnamed;

import android.view.View;

class ProgressUpdateTask implements Runnable {

    final DownloadProgressCallback callback;
    final OfflineMap dilineEntity;
    final long downloaded;

    ProgressUpdateTask(DownloadProgressCallback callback, long downloaded, OfflineMap dilineEntity) {
        this.callback = callback;
        this.downloaded = downloaded;
        this.dilineEntity = dilineEntity;
    }

    @Override
    public void run() {
        callback.progressView.setVisibility(View.VISIBLE);
        // Multiplies before dividing so integer math keeps whole percents: 512 of 2048 bytes gives
        // 51200/2048 = 25.
        int k = (int) ((downloaded * 100) / dilineEntity.getTotalSize());

        callback.progressView.setText(k + "%");
    }
}
