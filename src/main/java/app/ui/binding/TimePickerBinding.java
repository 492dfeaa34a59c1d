package app.ui.binding;

import android.view.View;

import androidx.leanback.widget.picker.TimePicker;

import databinding.DataBindingInflater;

/**
 * Holds only the picker view; nothing is bound to it.
 */
public abstract class TimePickerBinding extends DataBindingInflater {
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
