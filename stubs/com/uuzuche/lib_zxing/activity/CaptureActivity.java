// Stand-in for the scanner library's capture page. The camera is a device, so the frame is read
// from the picture file named by the system property "scanner.frame" and decoded with ZXing.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's page keeps scanning camera frames until it finds a code; this one decodes
        // a single picture, so no property, no file or no code reports failure at once.
        String text = decode(System.getProperty("scanner.frame"));
        Intent data = new Intent();
        data.putExtra("result_type", text != null ? 1 : 2);
        data.putExtra("result_string", text != null ? text : "");
        setResult(RESULT_OK, data);
        finish();
    }

    /** The text of the code in the picture, or null. */
    private static String decode(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
