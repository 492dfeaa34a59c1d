package app.dialog.listeners;

/** Empty companion of PurchaseWeatherDialogFragment. */
public final class PurchaseWeatherCompanion {
}
