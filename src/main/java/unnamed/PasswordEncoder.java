package unnamed;

/**
 * Same hash as PasswordUtil.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return PasswordUtil.encode(password);
    }
}
