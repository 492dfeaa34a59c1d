/*
 * Binds countText to a text view and wires the purchase button to a click handler that calls back
 * into this binding, whose handleClick forwards to the fragment. Dirty bits are 1 count text and 4
 * full bind. setCountText sets bit 1, and executeBindings takes and clears the bits under the lock
 * before applying the matching masks.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import binding.ClickListener;

import compat.TypefaceCompatBase;

import callback.BindingClickCallback;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.prirator.slideshow_icloud.R;

public final class PurchaseCountBindingImpl extends PurchaseCountBinding implements BindingClickCallback {
    public static final SparseIntArray viewIdIndexes;
    public final TextView countView;
    public final Button purchaseButton;
    public final ClickListener purchaseHandler;
    public long dirtyBits;

    static {
        viewIdIndexes = new SparseIntArray();
        // The view with id examples fills slot 3 of the four-slot array and becomes iconView;
        // slots 1 and 2 are the count text and the button.
        viewIdIndexes.put(R.id.examples, 3);
    }

    public PurchaseCountBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, null, viewIdIndexes));
    }

    private PurchaseCountBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(view, (ImageView) bindings[3]);
        this.dirtyBits = -1;
        ((ScrollView) bindings[0]).setTag(null);
        this.countView = (TextView) bindings[1];
        countView.setTag(null);
        this.purchaseButton = (Button) bindings[2];
        purchaseButton.setTag(null);
        setRootTag(view);
        // Made before the first rebind is requested, so the full bind below can install it.
        purchaseHandler = new ClickListener(4, PurchaseCountBindingImpl.this);
        synchronized (this) {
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

        String text = this.countText;
        boolean textChanged = (5 & flags) != 0;
        // The listener is installed only on a full bind; a count change alone leaves it in place.
        // Example: setCountText("3") gives flags 1, which fails this mask and passes mask 5.
        if ((4 & flags) != 0) {
            purchaseButton.setOnClickListener(purchaseHandler);
        }
        if (textChanged) {
            TypefaceCompatBase.setTextIfChanged(countView, text);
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
    public final void setCountText(String text) {
        countText = text;
        synchronized (this) {
            dirtyBits = dirtyBits | 1;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void handleClick() {
        // Reads the field at click time, so a fragment set after binding still receives clicks.
        if (fragment != null) {
            fragment.clickButton();
        }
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
