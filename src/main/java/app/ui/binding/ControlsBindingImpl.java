/*
 * Pushes presenter, title and visible into the views through dirty bits: 1 presenter, 2 title, 4
 * visible and 8 full bind. Setters and invalidateAll set bits and request a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose mask
 * matches. Only setVisible sets a variable bit, so presenter and title written straight into the
 * fields reach the views on the next full bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.billing.ui.BillingBaseActivity;

import binding.ClickListener;

import compat.TypefaceCompatBase;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.prirator.slideshow_icloud.R;

public final class ControlsBindingImpl extends BaseControlsBinding {
    
    public static final SparseIntArray viewIdIndexes;
    public ClickListener clickHandler;
    public final TextView titleView;
    public long dirtyBits;

    static {
        viewIdIndexes = new SparseIntArray();
        // The view with id examples fills slot 6 of the seven-slot array, which the constructor
        // passes on as the ImageView.
        viewIdIndexes.put(R.id.examples, 6);
    }

    public ControlsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, viewIdIndexes));
    }

    private ControlsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(view, (Button) bindings[4], (Button) bindings[5], (ImageView) bindings[6], (LinearLayout) bindings[2], (ProgressBar) bindings[1]);
        this.dirtyBits = -1;
        prevButton.setTag(null);
        nextButton.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.titleView = (TextView) bindings[3];
        titleView.setTag(null);
        controlsLayout.setTag(null);
        progressBar.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 8 is in every mask tested in executeBindings, so the first pass binds all three
            // values.
            this.dirtyBits = 8;
        }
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

        final BillingBaseActivity presenter = this.presenter;
        final String title = this.title;
        final Boolean visible = this.visible;
        // Example: a null presenter makes this false, so the buttons below get a null listener and
        // lose any previous one.
        final boolean hasPresenter = (flags & 9) != 0 && presenter != null;

        if (hasPresenter) {
            // The listener is made once and reused; only its target changes between passes.
            if (clickHandler == null) {
                clickHandler = new ClickListener(3);
            }
            clickHandler.target = presenter;
        }
        final ClickListener finClickHandler = hasPresenter ? clickHandler : null;

        int progressVisibility = 0;
        int controlsVisibility = 0;
        if ((flags & 12) != 0) {
            // A null visible counts as false. Example: flags 4 with visible true shows the
            // progress bar and hides controlsLayout, and leaves the listeners and title untouched,
            // since 4 matches neither 9 nor 10.
            showProgress = visible == null ? false : visible;
            // These bits lie outside every mask tested below, so they do not change which views
            // update.
            flags |= showProgress ? 160L : 80L;
            // Exactly one of progressBar and controlsLayout is
            // shown.
            progressVisibility = showProgress ? View.VISIBLE : View.GONE;
            controlsVisibility = showProgress ? View.GONE : View.VISIBLE;
        }
        if ((flags & 9) != 0) {
            prevButton.setOnClickListener(finClickHandler);
            nextButton.setOnClickListener(finClickHandler);
        }
        if ((flags & 10) != 0) {
            TypefaceCompatBase.setTextIfChanged(titleView, title);
        }
        if ((flags & 12) != 0) {
            controlsLayout.setVisibility(controlsVisibility);
            progressBar.setVisibility(progressVisibility);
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
    public final void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.dirtyBits |= 4;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyBits = 8L;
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
