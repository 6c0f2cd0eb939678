/*
 * Picasso transformation that turns a bitmap into a circular ARGB_8888 image whose size is the
 * source's shorter side.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the avatar to a circle (the centred square of the source).
 */
class CircleTransform implements Transformation {
    final IndexCardAdapter adapter;

    CircleTransform(IndexCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Cuts out the centred square; for example, 300x200 gives size 200 at offset (50, 0).
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // Picasso expects the input to be recycled when a new bitmap is returned; createBitmap may
        // return the source itself, so it is recycled here only when the two differ.
        if (square != source) source.recycle();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key to cache the transformed image apart from the plain one.
        return "circle";
    }
}
