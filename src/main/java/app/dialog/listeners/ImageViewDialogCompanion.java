/*
 * Empty holder type that has no members or behavior.
 */
package app.dialog.listeners;

public final class ImageViewDialogCompanion {
}
