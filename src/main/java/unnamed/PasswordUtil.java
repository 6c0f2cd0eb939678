package unnamed;

/**
 * The password travels and is stored only as its one-way hash.
 */
public class PasswordUtil {

    public static String encode(String password) {
        return HashUtil.hash(password);
    }
}
