/*
 * Callback contract for an action: a start notice, a failure with a message, and a finish notice.
 */
package unnamed;

public interface ActionCallback {
    void onStart();

    void onFailure(String msg);

    void onFinish();
}
