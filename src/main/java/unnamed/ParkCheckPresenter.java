/*
 * Decides at start whether map data must be downloaded, based on a version string in CacheStore
 * and on network availability. A missing or differing stored version forces a full download.
 * Otherwise an incremental download runs when the database reports availability or the network is
 * up. Download success and failure both end in notifyView, which posts to the Handler the finished
 * callback that matches needsFullUpdate.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * 检查本地保存的版本，并在需要时下载数据
 */
public class ParkCheckPresenter implements DownloadCallback {

    UpdateView view;
    private MacDatabase updateChecker;
    private Context context;
    private boolean needsFullUpdate;
    private Handler handler;
    private String savedVersion = null;

    public ParkCheckPresenter(Context context, UpdateView view) {
        this.context = context;
        this.view = view;
        updateChecker = MacDatabase.getInstance();
        updateChecker.init(this.context);
        // The Handler binds to the constructing thread's Looper, so view callbacks run on that
        // thread even when download callbacks arrive on another one.
        handler = new Handler();
    }

    public void start() {
        checkVersion();
    }

    private void checkVersion() {
        savedVersion = CacheStore.getString("version", null);
        // Because of short-circuiting, isVersionChanged is reached only with a non-null
        // savedVersion, which its equalsIgnoreCase call needs.
        if (savedVersion == null || isVersionChanged()) {
            if ("v1.0".equalsIgnoreCase(savedVersion)) {
                FileIoUtils.deletePath("/storage/emulated/0/com.lorvadex.parking");
            }
            if (!NetworkChecker.isEnabled(context)) {
                view.onUpdateUnavailable();
            } else {
                needsFullUpdate = true;
                updateChecker.downloadMap(this);
            }
        } else if (updateChecker.isAvailable() || NetworkChecker.isEnabled(context)) {
            needsFullUpdate = false;
            updateChecker.downloadMap(this);
        } else {
            view.onUpdateUnavailable();
        }
    }

    public boolean isVersionChanged() {
        String version = PhoneValidator.getVersionName(context);
        return !savedVersion.equalsIgnoreCase(version);
    }

    private void notifyView() {
        if (needsFullUpdate) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.onFullUpdateFinished();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.onUpdateFinished();
                }
            });
        }
    }

    @Override
    public void onSuccess() {
        notifyView();
    }

    @Override
    public void onFailure() {
        notifyView();
    }

}
