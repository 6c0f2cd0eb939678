// Stand-in for MobTools' HttpResponseCallback (ShareSDK's helper library, not served): gets the
// status and body of a raw post.
package unnamed;

public interface ResponseCallback {
    void onResponse(int status, String body);
}
