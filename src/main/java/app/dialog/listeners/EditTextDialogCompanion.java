package app.dialog.listeners;

/** Empty companion of EditTextDialogFragment. */
public final class EditTextDialogCompanion {
}
