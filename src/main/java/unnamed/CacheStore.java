package unnamed;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * The app's key-value cache: a static facade over Hawk 2 (values kept as Gson JSON in
 * SharedPreferences). Hawk's default Conceal encryption needs native code, so values are stored
 * unencrypted.
 */
public class CacheStore {

    public static void init(Context context) {
        Hawk.init(context).setEncryption(new NoEncryption()).build();
    }

    public static <T> T get(String key) {
        return Hawk.get(key);
    }

    public static <T> T getOrDefault(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    public static <T> boolean put(String key, T value) {
        return Hawk.put(key, value);
    }

    public static void remove(String key) {
        Hawk.delete(key);
    }
}
