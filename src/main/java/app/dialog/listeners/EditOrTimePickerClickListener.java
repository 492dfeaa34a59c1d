/*
 * Serves two dialogs with one click handler, and its buttonIndex decides how the untyped source
 * and target are cast. Index 0 treats source as an EditTextDialogFragment and target as its
 * EditText, removes the tag from shownTags, and passes the typed text with a positive flag to the
 * EditTextDialogListener. Any other index treats source as a TimePicker and target as a
 * TimePickerDialogFragment, builds a Calendar from the picked time, and hands it to the fragment's
 * SetIntervalTimerStepFragment listener. If the two objects are passed in the wrong order for the
 * index, the cast fails with a ClassCastException.
 */
package app.dialog.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.leanback.widget.picker.TimePicker;

import com.prirator.slideshow_lib.tv.settings.behavior.SetIntervalTimerStepFragment;
import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.TimePickerDialogFragment;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class EditOrTimePickerClickListener implements DialogInterface.OnClickListener {
    public final int buttonIndex;
    /**
     * Its type depends on buttonIndex: the dialog fragment for 0 and the TimePicker otherwise.
     */
    public final Object source;
    public final Object target;

    public EditOrTimePickerClickListener(Object sourceObject, int buttonIndex, Object targetObject) {
        this.buttonIndex = buttonIndex;
        this.source = sourceObject;
        this.target = targetObject;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object target = this.target;
        Object source = this.source;
        switch (this.buttonIndex) {
            case 0: {
                EditTextDialogCompanion companion = EditTextDialogFragment.Companion;
                EditTextDialogFragment editTextDialogFragment = (EditTextDialogFragment) source;
                Intrinsics.checkNotNullParameter(editTextDialogFragment, "this$0");
                EditText editText = (EditText) target;
                Intrinsics.checkNotNullParameter(editText, "$editText");
                EditTextDialogFragment.shownTags.remove(editTextDialogFragment.getTag());
                EditTextDialogListener listener = editTextDialogFragment.listener;
                if (listener != null) {
                    // The text is read at click time, so it reflects what the user typed, and the
                    // positive flag is always true in this branch.
                    listener.onEditTextDialogButtonClick(editTextDialogFragment.getTag(), true, editText.getText().toString());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
            default: {
                TimePickerCompanion companion = TimePickerDialogFragment.Companion;
                TimePicker timePicker = (TimePicker) source;
                Intrinsics.checkNotNullParameter(timePicker, "$picker");
                TimePickerDialogFragment timePickerDialogFragment = (TimePickerDialogFragment) target;
                Intrinsics.checkNotNullParameter(timePickerDialogFragment, "this$0");
                // Starts from the current moment; the fields set below overwrite the time, and the
                // fixed date overwrites year, month and day, so only hour and minute carry
                // meaning.
                Calendar calendar = Calendar.getInstance();
                // In 24-hour mode the hour sets HOUR_OF_DAY; otherwise HOUR plus AM_PM, set from
                // isPm().
                if (timePicker.is24Hour()) {
                    calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour() % 24);
                } else {
                    // The modulo keeps the value in Calendar.HOUR's 0–11 range, so 12 becomes 0,
                    // while AM or PM is supplied separately.
                    calendar.set(Calendar.HOUR, timePicker.getHour() % 12);
                    calendar.set(Calendar.AM_PM, timePicker.isPm() ? Calendar.PM : Calendar.AM);
                }
                calendar.set(Calendar.MINUTE, timePicker.getMinute());
                // Seconds are zeroed, but milliseconds keep whatever getInstance returned.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(2020, 1, 1);
                SetIntervalTimerStepFragment setIntervalTimerStepFragment = timePickerDialogFragment.listener;
                if (setIntervalTimerStepFragment != null) {
                    setIntervalTimerStepFragment.onTimeSet(calendar, timePickerDialogFragment.getTag());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
        }
    }
}
