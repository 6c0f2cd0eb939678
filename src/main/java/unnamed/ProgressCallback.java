/*
 * Progress notices for a multistep flow, including a request for a phone.
 */
package unnamed;

public interface ProgressCallback {
    void onNotice(String notice);

    void onComplete();

    void onReady();

    void onBegin();

    void onPhoneRequired();
}
