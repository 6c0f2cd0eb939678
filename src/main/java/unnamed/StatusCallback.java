/*
 * Receives text messages during an operation, then a done notice.
 */
package unnamed;

public interface StatusCallback {
    void onMessage(String msg);

    void onDone();
}
