// Stand-in for the VTM-like map engine (not served): drawable to marker bitmap (≈ AndroidGraphics).
package unnamed;

import android.graphics.drawable.Drawable;

public final class BitmapUtils {
    public static MarkerBitmap drawableToBitmap(Drawable drawable) {
        return (MarkerBitmap) DrawableUtils.toBitmap(drawable);
    }
}
