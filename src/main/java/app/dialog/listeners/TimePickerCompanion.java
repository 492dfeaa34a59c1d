package app.dialog.listeners;

/** Empty companion of TimePickerDialogFragment. */
public final class TimePickerCompanion {
}
