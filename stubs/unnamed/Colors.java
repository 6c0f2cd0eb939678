// Stand-in for the VTM-like map engine (not served): colour parsing (≈ org.oscim.backend.canvas.Color).
package unnamed;

public final class Colors {
    /**
     * "#RRGGBB" or "#AARRGGBB".
     */
    public static int parseColor(String color) {
        return android.graphics.Color.parseColor(color);
    }
}
