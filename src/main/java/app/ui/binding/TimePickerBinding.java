/*
 * Abstract binding that only exposes one leanback TimePicker view. It declares no bound values, so
 * its subclass has nothing to push into the picker.
 */
package app.ui.binding;

import android.view.View;

import androidx.leanback.widget.picker.TimePicker;

import androidx.databinding.ViewDataBinding;

public abstract class TimePickerBinding extends ViewDataBinding {
    public static final int defaultFlags;
    public final TimePicker picker;

    static {
        defaultFlags = 0;
    }

    public TimePickerBinding(View view, TimePicker picker) {
        super(null, view, 0);
        this.picker = picker;
    }
}
