/*
 * Round-trips a URL through QRCodeUtils.createBitmap and decodes the bitmap's ARGB pixels with
 * ZXing's QRCodeReader, expecting the same text back.
 */
package qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilsTest {
    @Test
    public void bitmapDecodesBackToItsText() throws Exception {
        String text = "https://photos.apps.example/apikey/set?id=0f3c&nonce=AbC123";
        Bitmap bitmap = QRCodeUtils.createBitmap(text);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns pixel luminance into black and white modules; if no code can be
        // located, decode throws NotFoundException and the test fails.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }
}
