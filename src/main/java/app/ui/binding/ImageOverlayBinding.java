/*
 * Binds a bitmap and a visible flag to an image view and a progress bar on a three-slot layout: 0
 * is the root, 1 the progress bar and 2 the image. Dirty bits are 1 visible, 2 bitmap and 4 full
 * bind. setVisible sets bit 1 and requests a rebind, and executeBindings takes and clears the bits
 * under the lock, then updates only the views whose mask matches. No method here sets bit 2, so a
 * bitmap written into the field shows up on the next full bind.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class ImageOverlayBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public Bitmap bitmap;
    public Boolean visible;
    public long dirtyBits;

    static {
        defaultFlags = 0;
    }
    public ImageOverlayBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public ImageOverlayBinding(View view) {
        super(null, view, 0);
        Object[] bindings = mapBindings(null, view, 3, null, null);
        this.dirtyBits = -1;
        FrameLayout rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[2];
        imageView.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        progressBar.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Replaces the -1 set above with the full-bind bit, which both masks in
            // executeBindings include.
            this.dirtyBits = 4;
        }
        requestRebind();
    }
    public final void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            // The field is written before the bit is set, so the pass that clears the bit reads
            // the new value.
            this.dirtyBits |= 1;
        }
        notifyChange();
        requestRebind();
    }
    @Override
    public final void executeBindings() {
        boolean showProgress;
        long flags;
        synchronized (this) {
            flags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        final Bitmap bitmap = this.bitmap;
        final Boolean visible = this.visible;
        final boolean hasVisibilityChange = (flags & 5) != 0;
        int visibilityProgress = 0;
        int visibilityImage = 0;

        if (hasVisibilityChange) {
            // A null visible counts as false, which shows the image and hides the progress bar.
            // The bits ORed in next lie outside masks 5 and 6.
            showProgress = visible == null ? false : visible;
            flags |= showProgress ? 80L : 40L;
            visibilityProgress = showProgress ? View.VISIBLE : View.GONE;
            visibilityImage = showProgress ? View.GONE : View.VISIBLE;
        }
        if ((flags & 6) != 0) {
            imageView.setImageBitmap(bitmap);
        }
        if ((flags & 5) != 0) {
            this.imageView.setVisibility(visibilityImage);
            this.progressBar.setVisibility(visibilityProgress);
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
