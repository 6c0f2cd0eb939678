/*
 * Draws text onto a BitmapTexture through one reused Canvas. setBitmap() must be called first, and
 * it accepts only BitmapTexture instances.
 */
package unnamed;

import android.graphics.Canvas;

import org.oscim.backend.canvas.Paint;

public class CanvasTextPainter implements TextCanvas {
    final Canvas canvas = new Canvas();

    @Override
    public void setBitmap(CanvasBitmap texture) {
        BitmapTexture tex = (BitmapTexture) texture;
        canvas.setBitmap(tex.bitmap);
    }

    @Override
    public void drawText(String text, float x, float y, Paint fill, Paint stroke) {
        // Null text draws nothing. The stroke, when given, is drawn first so the fill lands on top
        // of it.
        if (text != null) {
            if (stroke != null)
                canvas.drawText(text, x, y, ((AndroidPaint) stroke).paint);

            canvas.drawText(text, x, y, ((AndroidPaint) fill).paint);
        }
    }
}
