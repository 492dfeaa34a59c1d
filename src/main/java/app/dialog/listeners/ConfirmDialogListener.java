/*
 * Callback that reports whether the positive button was pressed, along with the dialog's tag.
 */
package app.dialog.listeners;

import java.util.EventListener;

public interface ConfirmDialogListener extends EventListener {
    void onDialogButtonClick(boolean isPositiveButton, String dialogTag);
}
