package app.dialog.listeners;

/** Empty companion of ConfirmWithNeutralDialogFragment. */
public final class ConfirmWithNeutralCompanion {
}
