/*
 * Wraps an Android Bitmap as a CanvasBitmap that can be drawn on and uploaded to OpenGL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.InputStream;

public class BitmapTexture implements CanvasBitmap {
    final Bitmap bitmap;

    /**
     * GLUtils.getType throws IllegalArgumentException for a bitmap whose config has no GL type.
     * Such a bitmap is replaced by an immutable ARGB_8888 copy, so uploadToTexture() can always
     * read its format.
     */
    public BitmapTexture(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            GLUtils.getType(bitmap);
        } catch (IllegalArgumentException e) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        this.bitmap = bitmap;
    }

    public BitmapTexture(int w, int h, int format) {
        // Creates a blank w × h ARGB_8888 bitmap.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void eraseColor(int color) {
        bitmap.eraseColor(color);
    }

    /**
     * Works on the texture currently bound to GL_TEXTURE_2D. replace=true overwrites level 0 from
     * offset (0,0) and needs storage already allocated; false allocates level 0 sized to the
     * bitmap.
     */
    @Override
    public void uploadToTexture(boolean replace) {
        int format = GLUtils.getInternalFormat(bitmap);
        int type = GLUtils.getType(bitmap);
        if (replace)
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap,
                    format, type);
        else
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, format,
                    bitmap, type, 0);
    }

    @Override
    public void recycle() {
        if (bitmap != null)
            bitmap.recycle();
    }
}
