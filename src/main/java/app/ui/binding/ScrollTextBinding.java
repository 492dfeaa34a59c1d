/*
 * Binds a text and a bitmap to a text view and an image view on a three-slot layout: 0 is the
 * scroll root, 1 the text and 2 the image. Dirty bits are 1 bitmap, 2 text and 4 full bind. No
 * method here sets bit 1 or 2, so values written into the public fields reach the views only when
 * invalidateAll or construction sets bit 4.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import compat.TypefaceCompatBase;

public final class ScrollTextBinding extends ViewDataBinding {
    
    public static final int defaultFlags;
    public final TextView textView;
    public final ImageView imageView;
    public Bitmap bitmap;
    public String text;
    public long dirtyBits;

    static {
        defaultFlags = 0;
    }

    public ScrollTextBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public ScrollTextBinding(View view) {
        super(null, view, 0);
        Object[] bindings = mapBindings(null, view, 3, null, null);
        this.dirtyBits = -1;
        ((ScrollView) bindings[0]).setTag(null);
        this.textView = (TextView) bindings[1];
        textView.setTag(null);
        this.imageView = (ImageView) bindings[2];
        imageView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 4 is in both masks, so the first pass sets the text and the image.
            this.dirtyBits = 4;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        Bitmap bitmap = this.bitmap;

        String text = this.text;
        // Mask 5 pairs the bitmap bit with the full-bind bit, and mask 6 does the same for the
        // text. A null bitmap is passed through unchanged.
        boolean bitmapChanged = (flags & 5) != 0;
        if ((flags & 6) != 0) {
            TypefaceCompatBase.setTextIfChanged(textView, text);
        }
        if (bitmapChanged) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyBits != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyBits = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
