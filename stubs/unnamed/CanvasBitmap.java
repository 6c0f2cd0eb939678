// Stand-in for the VTM-like map engine (not served): a bitmap (≈ org.oscim.backend.canvas.Bitmap).
package unnamed;

public interface CanvasBitmap {
    int getWidth();

    int getHeight();

    void eraseColor(int color);

    void uploadToTexture(boolean replace);

    void recycle();
}
