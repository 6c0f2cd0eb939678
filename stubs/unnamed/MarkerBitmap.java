// Stand-in for the VTM-like map engine (not served): a marker bitmap, an Android Bitmap as CanvasBitmap.
package unnamed;

import android.graphics.Bitmap;

public class MarkerBitmap extends BitmapTexture {
    public MarkerBitmap(Bitmap bitmap) {
        super(bitmap);
    }
}
