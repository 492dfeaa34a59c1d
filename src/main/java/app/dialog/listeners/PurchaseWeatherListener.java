/*
 * Callback with the dialog tag, a positive flag, and the key of the chosen radio button.
 */
package app.dialog.listeners;

import java.util.EventListener;

public interface PurchaseWeatherListener extends EventListener {
    void purchaseWeatherButtonClick(String purchaseWeatherDialogTag, boolean isPositiveButton, String buttonTag);
}
