/*
 * Concrete binding for a layout whose only bound view is the time picker. Construction maps the
 * views, tags the root and requests one rebind, and the rebind just clears the dirty bit since
 * there is nothing to bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.leanback.widget.picker.TimePicker;
import com.prirator.slideshow_icloud.R;

public final class TimePickerBindingImpl extends TimePickerBinding {
    public static final SparseIntArray viewIdIndexes;
    public long dirtyBits;
    static {
        viewIdIndexes = new SparseIntArray();
        // time_picker fills slot 1 of the two-slot array; slot 0 is the root.
        viewIdIndexes.put(R.id.time_picker, 1);
    }

    public TimePickerBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(view, mapBindings(bindingComponent, view, 2, null, viewIdIndexes));
    }

    private TimePickerBindingImpl(View view, Object[] bindings) {
        this(view, (TimePicker) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Used directly, this constructor sets no root tag and leaves dirtyBits at 0, so no rebind is
     * requested.
     */
    public TimePickerBindingImpl(View view, TimePicker picker) {
        super(view, picker);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the bits.
            dirtyBits = 0;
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
            dirtyBits = 1L;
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
