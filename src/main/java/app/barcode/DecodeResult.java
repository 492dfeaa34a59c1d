/*
 * Value holder for one detected Aztec symbol: its bit matrix, result points, compact flag, layer
 * count and number of data codewords, all assigned once in the constructor.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.ResultPoint;

public final class DecodeResult {
    public final int dataCodewords;
    public final boolean compact;
    public final BitMatrix matrix;
    public final ResultPoint[] points;
    public final int layers;

    public DecodeResult(BitMatrix matrix, ResultPoint[] points, boolean compact, int layers, int dataCodewords) {
        this.matrix = matrix;
        this.points = points;
        this.compact = compact;
        this.layers = layers;
        this.dataCodewords = dataCodewords;
    }
}
