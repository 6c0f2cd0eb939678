package unnamed;

/**
 * The splash screen as ParkCheckPresenter sees it.
 */
public interface UpdateView {
    /** No network for the check or download. */
    void onUpdateUnavailable();

    /** First run or a new app version: the full download is done. */
    void onFullUpdateFinished();

    /** The update check of a known version is done. */
    void onUpdateFinished();
}
