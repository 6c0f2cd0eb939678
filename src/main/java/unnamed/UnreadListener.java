package unnamed;

/**
 * Told by EventLogger whenever the stored messages change.
 */
public interface UnreadListener {
    void onUnreadChanged();
}
