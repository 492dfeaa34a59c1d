/*
 * Shows either a content layout or a progress bar depending on the boxed enabled value, on a
 * three-slot layout: 0 is the root, 1 the progress bar and 2 the content. Dirty bits are 1 enabled
 * and 2 full bind. No method here sets bit 1, so a value written into enabled takes effect on the
 * next invalidateAll.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class ToggleBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final FrameLayout contentLayout;
    public final ProgressBar progressBar;
    public long dirtyBits;
    public Boolean enabled;

    static {
        defaultFlags = 0;
    }

    public ToggleBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public ToggleBinding(View view) {
        super(null, view, 0);
        Object[] bindings = mapBindings(null, view, 3, null, null);
        this.dirtyBits = -1;
        this.contentLayout = (FrameLayout) bindings[2];
        contentLayout.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        progressBar.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 2 is in mask 3, so the first pass applies the visibilities.
            this.dirtyBits = 2;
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

        final Boolean enabled = this.enabled;
        final boolean hasVisibilityChange = (3 & flags) != 0;
        int visibilityProgress = 0;
        int visibilityContent = 0;
        if (hasVisibilityChange) {
            // A null enabled counts as false. Example: enabled true on a full bind gives flags 2,
            // so the progress bar is shown and the content hidden; null or false gives the
            // reverse.
            boolean showProgress = enabled == null ? false : enabled;

            // These bits lie outside mask 3, so they do not change the test below.
            flags |= showProgress ? 40L : 20L;

            visibilityProgress = showProgress ? View.VISIBLE : View.GONE;
            visibilityContent = showProgress ? View.GONE : View.VISIBLE;
        }
        if ((3 & flags) != 0) {
            contentLayout.setVisibility(visibilityContent);
            progressBar.setVisibility(visibilityProgress);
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
            // Replaces any pending bits with the full-bind bit 2, so the next pass reapplies both
            // visibilities.
            dirtyBits = 2L;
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
