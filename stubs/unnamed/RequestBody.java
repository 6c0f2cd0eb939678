// Stand-in for MobTools' HTTPPart (ShareSDK's helper library, not served): a raw request body.
package unnamed;

public class RequestBody {
    public final String contentType;
    public final byte[] bytes;

    public RequestBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
