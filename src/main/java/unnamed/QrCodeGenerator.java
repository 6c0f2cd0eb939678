/*
 * Encodes text into a square barcode image with ZXing and wraps it as a Drawable. createQrDrawable
 * encodes with a UTF-8 hint into a BitMatrix of the requested size, and toBitmap paints set
 * modules black and unset ones white.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;

public class QrCodeGenerator {

    static StringBuffer buffer = new StringBuffer();

    public static Drawable createQrDrawable(Resources resources, String contents, int width, BarcodeFormat format) throws WriterException {
        Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // The UTF-8 hint lets non-ASCII content, such as Chinese text, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // The same width is used for both sides, giving a square image; encode throws
        // WriterException for content the format cannot hold.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, width, hints);

        Bitmap bitmap = toBitmap(matrix);

        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * 将bitMatrix在bitmap中显示
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Pixels are stored row by row at index y * width + x, e.g. in a 100-wide matrix
                // cell (3, 2) lands at 203.
                if (matrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
                else
                    pixels[y * width + x] = 0xffffffff;
            }
        }

        // RGB_565 drops alpha, and every pixel written here is fully opaque anyway.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
