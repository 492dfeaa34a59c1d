/*
 * Switches an overlay between a progress bar and a content layout carrying a message, driven by a
 * nullable Boolean and a label held by ProgressToggleBinding. setEnabled stores the flag, raises
 * dirty bit 1 and requests a rebind. executeBindings snapshots and clears the bits. It applies
 * visibility when bit 1 or the all bit 4 is set, and the label text when bit 2 or 4 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import compat.TypefaceCompatBase;
import com.prirator.slideshow_lib.R;

public final class ProgressBinding extends ProgressToggleBinding {
    public static final SparseIntArray idToIndex = new SparseIntArray();
    public final LinearLayout progressLayout;
    public final TextView messageView;
    public long dirtyFlags;

    static {
        // The list view's id gets slot 4 of the five-slot bindings array, next to the views at
        // slots 0 to 3.
        idToIndex.put(R.id.album_list, 4);
    }

    public ProgressBinding(DataBindingComponent bindingComponent, View view) {
        this(view);
    }

    public ProgressBinding(View view) {
        this(view, mapBindings(null, view, 5, null, idToIndex));
    }

    private ProgressBinding(View view, Object[] bindings) {
        super(view, (ProgressBar) bindings[1]);
        this.dirtyFlags = -1;
        RecyclerView orverlayRoot = (RecyclerView) bindings[4];
        FrameLayout rootView = (FrameLayout) bindings[0];
        rootView.setTag(null);
        this.progressLayout = (LinearLayout) bindings[2];
        this.progressLayout.setTag(null);
        this.messageView = (TextView) bindings[3];
        this.messageView.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // 4 marks every binding dirty, so the first pass sets both visibilities and the label.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Snapshot and clear under the lock, so a setEnabled call racing with the pass schedules a
        // fresh pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean showProgress = this.enabled;
        String msg = this.label;

        int progressBarVisibility;
        int contentVisibility;
        if ((flags & 5L) != 0L) {
            // A null flag counts as false, so with no value set the content layout shows and the
            // progress bar is gone.
            boolean isEnabled = showProgress == null;
            if (isEnabled) {
                isEnabled = false;
            }
            else {
                isEnabled = showProgress;
            }
            if ((flags & 5L) != 0L) {
                if (isEnabled) {
                    flags |= 80L;
                }
                else {
                    flags |= 40L;
                }
            }
            // Exactly one of the two views is visible after
            // a rebind.
            progressBarVisibility = isEnabled ? View.VISIBLE : View.GONE;
            contentVisibility = isEnabled ? View.GONE : View.VISIBLE;
        }
        else {
            contentVisibility = 0;
            progressBarVisibility = 0;
        }
        // 6 is the label bit 2 plus the all bit 4.
        long textFlags = flags & 6L;

        if ((flags & 5L) != 0L) {
            this.progressLayout.setVisibility(contentVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }

        if (textFlags != 0L) {
            TypefaceCompatBase.setTextIfChanged(this.messageView, msg);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Every mask used in executeBindings includes 4, so this redoes both visibility and
            // text.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Generic variable ids are rejected, and the flag changes only through setEnabled.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
