package app.dialog.listeners;

import java.util.EventListener;

/**
 * Receives which of the three buttons was pressed (KEY_POSITIVE_BUTTON, KEY_NEUTRAL_BUTTON or
 * KEY_NEGATIVE_BUTTON) and the dialog's tag.
 */
public interface ConfirmWithNeutralListener extends EventListener {
    void onConfirmDialogResult(String which, String tag);
}
