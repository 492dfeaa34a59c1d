/*
 * Reads an Aztec symbol from a binary bitmap with ZXing: the Detector locates it in the bitmap's
 * black matrix, and the Decoder turns the detected grid into text and raw bytes. Detection runs
 * with the flag false first. Only if that yields no decoder result does it run once more with
 * true, and when both fail the first attempt's exception is the one thrown. A successful decode
 * reports its result points to an optional callback hint and is packed into a ZXing Result with
 * byte-segment and error-correction metadata. Checked exceptions escape unchecked through
 * sneakyThrow.
 */
package app.barcode;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.aztec.AztecDetectorResult;

import com.google.zxing.common.DecoderResult;

import com.google.zxing.aztec.decoder.Decoder;

import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.BinaryBitmap;

import java.util.Map;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class AztecReader implements Reader {
    @Override
    public final void reset() {
    }

    @Override
    public final Result decode(BinaryBitmap image) {
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map hints) {
        try {
            // getBlackMatrix may throw NotFoundException; it sits outside the inner tries, so that
            // failure skips the retry and leaves through the outer catch.
            Detector detector = new Detector(image.getBlackMatrix());
            ResultPoint[] points = null;
            DecoderResult decoderResult = null;
            // At most one of these is set, by whichever catch handles the first attempt's failure.
            NotFoundException notFoundException = null;
            FormatException formatException = null;
            try {
                // keeps the checked catch clauses below valid
                if (false) {
                    throw (NotFoundException) null;
                }
                if (false) {
                    throw (FormatException) null;
                }
                AztecDetectorResult detectorResult = detector.detect(false);
                points = detectorResult.getPoints();
                decoderResult = new Decoder().decode(detectorResult);
            } catch (NotFoundException e) {
                notFoundException = e;
            } catch (FormatException e) {
                formatException = e;
            }
            // second attempt with the other detection mode; the first failure is reported
            if (decoderResult == null) {
                try {
                    if (false) {
                        throw (NotFoundException) null;
                    }
                    if (false) {
                        throw (FormatException) null;
                    }
                    AztecDetectorResult detectorResult = detector.detect(true);
                    points = detectorResult.getPoints();
                    decoderResult = new Decoder().decode(detectorResult);
                } catch (NotFoundException | FormatException e) {
                    // The retry's own exception e is thrown only if the first attempt left
                    // decoderResult null without throwing.
                    if (notFoundException != null) {
                        throw notFoundException;
                    }
                    if (formatException != null) {
                        throw formatException;
                    }
                    throw e;
                }
            }
            if (hints != null) {
                ResultPointCallback callback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
                if (callback != null) {
                    // points is non-null here because it is assigned in the same try block that
                    // produced decoderResult.
                    for (ResultPoint point : points) {
                        callback.foundPossibleResultPoint(point);
                    }
                }
            }
            BarcodeFormat format = BarcodeFormat.AZTEC;
            System.currentTimeMillis();
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, format, 0);
            List byteSegments = decoderResult.getByteSegments();
            if (byteSegments != null) {
                result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }
            String ecLevel = decoderResult.getECLevel();
            if (ecLevel != null) {
                result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable, checked or not, without wrapping, so callers still
            // see NotFoundException or FormatException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the throw hands back the very object passed in. The
     * RuntimeException return type only lets call sites write throw sneakyThrow(x), since the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
