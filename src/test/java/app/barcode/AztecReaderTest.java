/*
 * Checks the project's AztecReader against symbols made by ZXing's own AztecWriter. A helper
 * paints a BitMatrix into an ARGB pixel array and wraps it as a ZXing BinaryBitmap through
 * HybridBinarizer. The test then decodes one real symbol and one blank image.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import org.junit.Test;

public class AztecReaderTest {
    /**
     * Each module becomes a 4×4 block of black pixels, centred on a white square of side size.
     * size must be at least the symbol width times 4, or offset goes negative and indices leave
     * the array. The test passes width*4+40, so offset is always (40)/2 = 20, a white margin of 20
     * pixels.
     */
    private static BinaryBitmap image(BitMatrix symbol, int size) {
        int[] pixels = new int[size * size];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        int scale = 4;
        int offset = (size - symbol.getWidth() * scale) / 2;
        for (int y = 0; y < symbol.getHeight() * scale; y++) {
            for (int x = 0; x < symbol.getWidth() * scale; x++) {
                if (symbol.get(x / scale, y / scale)) {
                    pixels[(y + offset) * size + x + offset] = 0xFF000000;
                }
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
    }

    @Test
    public void decodesWhatZxingsWriterEncodedAndRefusesABlankImage() throws Exception {
        BitMatrix symbol = new AztecWriter().encode("slideshow 42", BarcodeFormat.AZTEC, 0, 0);
        Result result = new AztecReader().decode(image(symbol, symbol.getWidth() * 4 + 40));
        assertEquals("slideshow 42", result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        try {
            // A 1×1 matrix with no set bit paints nothing, so the image is all white. The reader
            // must then throw exactly NotFoundException, since getClass equality rejects
            // subclasses and other exceptions.
            new AztecReader().decode(image(new BitMatrix(1), 60));
            fail();
        } catch (Exception expected) {
            assertEquals(NotFoundException.class, expected.getClass());
        }
    }
}
