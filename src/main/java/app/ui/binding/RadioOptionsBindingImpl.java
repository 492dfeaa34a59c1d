/*
 * Writes four Spanned values into four text views through dirty bits: 1 firstLabel, 2 secondLabel,
 * 4 firstText, 8 secondText and 16 full bind. Each setter stores its value, sets its bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock and updates each
 * view whose mask matches. No setter sets bit 8, so secondText reaches its view only on a full
 * bind.
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import compat.TypefaceCompatBase;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.prirator.slideshow_icloud.R;

public final class RadioOptionsBindingImpl extends RadioOptionsBinding {
    public static final SparseIntArray viewIdIndexes;
    public final TextView secondTextView;
    public final TextView secondLabelTextView;
    public long dirtyBits;

    static {
        viewIdIndexes = new SparseIntArray();
        // rb_item and rb_subscription fill slots 5 and 6 of the seven-slot array and become the
        // two radio buttons, which executeBindings never writes to.
        viewIdIndexes.put(R.id.rb_item, 5);
        viewIdIndexes.put(R.id.rb_subscription, 6);
    }

    public RadioOptionsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, viewIdIndexes));
    }

    private RadioOptionsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 1 and 3 become firstLabelView and secondLabelView; slots 2 and 4 are kept here as
        // secondTextView and secondLabelTextView.
        super(view, (RadioButton) bindings[5], (TextView) bindings[1], (RadioButton) bindings[6], (TextView) bindings[3]);
        this.dirtyBits = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        this.secondTextView = (TextView) bindings[2];
        secondTextView.setTag(null);
        this.secondLabelTextView = (TextView) bindings[4];
        secondLabelTextView.setTag(null);
        firstLabelView.setTag(null);
        secondLabelView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 16 is in every mask below, so the first pass sets all four texts.
            this.dirtyBits = 16;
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

        Spanned firstLabel = this.firstLabel;
        Spanned secondLabel = this.secondLabel;
        Spanned firstText = this.firstText;

        Spanned secondText = this.secondText;
        boolean firstLabelChanged = (flags & 17) != 0;


        boolean secondLabelChanged = (flags & 18) != 0;
        boolean firstTextChanged =  (flags & 20) != 0;

        // Mask 24 pairs secondText's bit 8 with the full-bind bit 16.
        if ((flags & 24) != 0) {
            TypefaceCompatBase.setTextIfChanged(secondTextView, secondText);
        }
        if (secondLabelChanged) {
            TypefaceCompatBase.setTextIfChanged(secondLabelTextView, secondLabel);
        }
        if (firstTextChanged) {
            // firstText is written into firstLabelView and, below, firstLabel into
            // secondLabelView; go by these pairings, not the names.
            TypefaceCompatBase.setTextIfChanged(firstLabelView, firstText);
        }
        if (firstLabelChanged) {
            // Example: setFirstLabel(x) alone gives flags 1, which passes only mask 17, so just
            // secondLabelView changes.
            TypefaceCompatBase.setTextIfChanged(secondLabelView, firstLabel);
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
    public final void setFirstText(Spanned firstText) {
        this.firstText = firstText;
        synchronized (this) {
            this.dirtyBits |= 4;
        }
        notifyChange();
        requestRebind();
    }
    @Override
    public final void setSecondLabel(Spanned secondLabel) {
        this.secondLabel = secondLabel;
        synchronized (this) {
            this.dirtyBits |= 2;
        }
        notifyChange();
        requestRebind();
    }
    @Override
    public final void setFirstLabel(Spanned firstLabel) {
        this.firstLabel = firstLabel;
        synchronized (this) {
            this.dirtyBits |= 1;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 16, so the next pass rewrites every text.
            dirtyBits = 16L;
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
