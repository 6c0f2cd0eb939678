// Stand-in for the camera QR scanner (com.mining.app.zxing.CaptureActivity, not served): it reads a
// picture file (PNG, JPEG ...) instead of the camera, named by the intent extra "image" or else by the
// system property "parking.qr.image", and decodes it with zxing core.
package com.mining.app.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import unnamed.ActivityNavigator;
import unnamed.CacheStore;
import unnamed.MacBuildingRecord;
import unnamed.MacDatabase;

/**
 * Scans a code and looks it up in the fingerprint database. Opened from the home card, the point
 * is cached under "qrcode" and the QR map opens; opened from the car card ("寻车", its prompt
 * starts with "找车") it is cached under "startQrcode" and the map screen resumes navigation.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prompt = getIntent().getStringExtra("tag");
        TextView promptView = new TextView(this);
        promptView.setText(prompt);
        setContentView(promptView);

        String image = getIntent().getStringExtra("image");
        if (image == null) {
            image = System.getProperty("parking.qr.image");
        }
        String text = decode(image);
        MacBuildingRecord record = text == null ? null : MacDatabase.getInstance().queryBuilding(text);
        if (record == null) {
            Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
        } else if (prompt != null && prompt.startsWith("找车")) {
            CacheStore.put("startQrcode", record);
        } else {
            CacheStore.put("qrcode", record);
            ActivityNavigator.openQRCodeMap(this);
        }
        finish();
    }

    // The text of the code in the picture, or null. The picture is read with the host JVM's
    // javax.imageio, which works under every Robolectric graphics mode and platform.
    private static String decode(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
