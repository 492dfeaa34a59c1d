package app.dialog.listeners;

import android.content.DialogInterface;

import com.prirator.slideshow_lib.ui.dialog.TimePickerDialogFragment;

/**
 * Cancel button of the time picker: no result is delivered and the picker state is not read.
 */
public final class TimePickerClickListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TimePickerCompanion companion = TimePickerDialogFragment.Companion;
    }
}
