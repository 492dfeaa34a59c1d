/*
 * Callback with the dialog tag, which button was pressed, and the entered text.
 */
package app.dialog.listeners;

import java.util.EventListener;

public interface EditTextDialogListener extends EventListener {
    void onEditTextDialogButtonClick(String editTextDialogTag, boolean isPositiveButton, String newData);
}
