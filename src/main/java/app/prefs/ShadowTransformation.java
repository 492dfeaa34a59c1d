/*
 * A Glide bitmap transformation that returns a new ARGB_8888 bitmap the size of the input. The
 * bitmap holds a grey blurred shadow of the input's alpha, with the input drawn on top. Its cache
 * identity rests on a fixed byte key and on equals and hashCode treating every instance as the
 * same, so results cached for one instance match any other.
 */
package app.prefs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import kotlin.text.Charsets;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class ShadowTransformation extends BitmapTransformation {

    public static final byte[] ID_BYTES =
        "com.prirator.slideshow_lib.util.ShadowTransformation".getBytes(Charsets.UTF_8);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the class-wide key feeds the digest, since the transformation holds no fields that
        // could change its output.
        messageDigest.update(ID_BYTES);
    }

    // Draws a grey drop shadow of the bitmap's alpha beneath the bitmap itself.
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint paintForShadow = new Paint();
        paintForShadow.setColor(Color.TRANSPARENT);
        paintForShadow.setShadowLayer(4, 2, 2, Color.parseColor("#555555"));
        // extractAlpha applies the paint's shadow layer (radius 4, offset 2,2) to the alpha mask,
        // and writes the mask's offset into the two-element array.
        Bitmap shadow = toTransform.extractAlpha(paintForShadow, new int[] {0,0});

        // The output takes the source's own dimensions and ignores outWidth and outHeight; drawing
        // beyond those bounds is clipped by the canvas.
        Bitmap outBitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(shadow, 0, 0, paintForShadow);
        canvas.drawBitmap(toTransform, 0, 0, null);

        // The intermediate mask is released once drawn; only outBitmap leaves the method.
        shadow.recycle();
        return outBitmap;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ShadowTransformation;
    }

    @Override
    public int hashCode() {
        // The hash is a constant that matches equals: since all instances are equal, they all
        // share one hash.
        return -968899348;
    }
}
