package app.dialog.listeners;

import java.util.EventListener;

/**
 * Declares no methods; results reach the receiver only through the MobileMainActivity cast in the
 * click listener.
 */
public interface ConfirmWithNeutralListener extends EventListener {
}
