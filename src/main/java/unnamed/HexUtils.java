/*
 * Static helpers: the isEqual overloads compare primitives with == and objects with equals, and a
 * static initializer builds the two 256-entry digit tables.
 */
package unnamed;

public final class HexUtils {
    private static final byte[] HIGH_HEX;
    private static final byte[] LOW_HEX;

    public HexUtils() {
    }

    public static boolean isEqual(byte a, byte b) {
        return a == b;
    }

    public static boolean isEqual(short a, short b) {
        return a == b;
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isEqual(long a, long b) {
        return a == b;
    }

    public static boolean isEqual(Object a, Object b) {
        // a must not be null, or the call throws NullPointerException.
        return a.equals(b);
    }

    static {
        // hex digit of the high and the low nibble for every byte value
        byte[] digits = new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
        byte[] high = new byte[256];
        byte[] low = new byte[256];


        for (int i = 0; i < 256; ++i) {
            // Example: i = 171 takes digits[10] for high and digits[11] for low.
            high[i] = digits[i >>> 4];
            low[i] = digits[i & 15];
        }

        HIGH_HEX = high;
        LOW_HEX = low;
    }
}
