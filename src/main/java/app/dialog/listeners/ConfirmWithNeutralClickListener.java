/*
 * Maps a click in a three-button confirm dialog to one of three string keys, which it passes with
 * the dialog's tag to the fragment's ConfirmWithNeutralListener. The buttonIndex given at
 * construction decides the key: 0 gives KEY_POSITIVE_BUTTON, 1 gives KEY_NEUTRAL_BUTTON and any
 * other value gives KEY_NEGATIVE_BUTTON. Each branch removes the fragment's tag from the static
 * shownTags collection before notifying, and throws if the listener was never set.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

import com.prirator.slideshow_lib.ui.dialog.ConfirmWithNeutralDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmWithNeutralClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance, so each button needs its own listener object; the int passed to onClick
     * is not consulted.
     */
    public final int buttonIndex;
    public final ConfirmWithNeutralDialogFragment fragment;

    public ConfirmWithNeutralClickListener(ConfirmWithNeutralDialogFragment confirmWithNeutralDialogFragment, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.fragment = confirmWithNeutralDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConfirmWithNeutralDialogFragment confirmWithNeutralDialogFragment = this.fragment;
        // The branches differ only in the key string, so an index of 2 or 5 falls to default and
        // reports the negative key.
        switch (this.buttonIndex) {
            case 0: {
                Intrinsics.checkNotNullParameter(confirmWithNeutralDialogFragment, "this$0");
                ConfirmWithNeutralCompanion companion = ConfirmWithNeutralDialogFragment.Companion;
                // Clearing the tag first means the listener handles the result after the dialog is
                // no longer recorded as shown.
                ConfirmWithNeutralDialogFragment.shownTags.remove(confirmWithNeutralDialogFragment.getTag());
                ConfirmWithNeutralListener confirmWithNeutralListener = confirmWithNeutralDialogFragment.listener;
                if (confirmWithNeutralListener != null) {
                    confirmWithNeutralListener.onConfirmDialogResult("KEY_POSITIVE_BUTTON", confirmWithNeutralDialogFragment.getTag());
                    return;
                } else {
                    // An unassigned listener ends here in an UninitializedPropertyAccessException
                    // instead of the click being silently dropped.
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(confirmWithNeutralDialogFragment, "this$0");
                ConfirmWithNeutralCompanion companion = ConfirmWithNeutralDialogFragment.Companion;
                ConfirmWithNeutralDialogFragment.shownTags.remove(confirmWithNeutralDialogFragment.getTag());
                ConfirmWithNeutralListener confirmWithNeutralListener = confirmWithNeutralDialogFragment.listener;
                if (confirmWithNeutralListener != null) {
                    confirmWithNeutralListener.onConfirmDialogResult("KEY_NEUTRAL_BUTTON", confirmWithNeutralDialogFragment.getTag());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(confirmWithNeutralDialogFragment, "this$0");
                ConfirmWithNeutralCompanion companion = ConfirmWithNeutralDialogFragment.Companion;
                ConfirmWithNeutralDialogFragment.shownTags.remove(confirmWithNeutralDialogFragment.getTag());
                ConfirmWithNeutralListener confirmWithNeutralListener = confirmWithNeutralDialogFragment.listener;
                if (confirmWithNeutralListener != null) {
                    confirmWithNeutralListener.onConfirmDialogResult("KEY_NEGATIVE_BUTTON", confirmWithNeutralDialogFragment.getTag());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
        }
    }
}
