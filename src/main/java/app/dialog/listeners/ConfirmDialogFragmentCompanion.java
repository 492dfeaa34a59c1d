package app.dialog.listeners;

/** Empty companion of ConfirmDialogFragment. */
public final class ConfirmDialogFragmentCompanion {
}
