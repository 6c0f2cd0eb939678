// Stand-in for the VTM-like map engine (not served): drawable to bitmap (≈ AndroidGraphics).
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static CanvasBitmap toBitmap(Drawable drawable) {
        return toBitmap(drawable, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the drawable at its own size into a new bitmap of the given config.
     */
    public static CanvasBitmap toBitmap(Drawable drawable, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return new MarkerBitmap(bitmap);
    }
}
