// Stand-in for the VTM-like map engine (not served): a canvas for text (≈ org.oscim.backend.canvas.Canvas).
package unnamed;

import org.oscim.backend.canvas.Paint;

public interface TextCanvas {
    void setBitmap(CanvasBitmap bitmap);

    void drawText(String text, float x, float y, Paint fill, Paint stroke);
}
