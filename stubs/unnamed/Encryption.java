// Stand-in for MobTools' Data.AES128Encode (ShareSDK's helper library, not served).
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    /** AES/ECB/PKCS5Padding of the UTF-8 data with the 16-character key. */
    public static byte[] encrypt(String key16, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data.getBytes("UTF-8"));
    }
}
