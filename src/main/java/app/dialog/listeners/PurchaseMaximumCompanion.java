package app.dialog.listeners;

/** Empty companion of PurchaseMaximumNumberDialogFragment. */
public final class PurchaseMaximumCompanion {
}
