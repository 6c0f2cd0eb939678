package unnamed;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Splits on the literal separator and keeps empty fields, trailing ones too:
     * "a;;b;" gives ["a", "", "b", ""].
     */
    public static String[] split(String line, String sep) {
        return line.split(Pattern.quote(sep), -1);
    }
}
