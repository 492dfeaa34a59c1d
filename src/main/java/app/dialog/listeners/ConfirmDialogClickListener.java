/*
 * Turns a click on a confirm dialog's button into a call to the fragment's ConfirmDialogListener.
 * The buttonIndex fixed at construction picks the branch: 0 reports a positive answer, and any
 * other value reports a negative one. Both branches first drop the fragment's tag from the shared
 * static shownTags collection, then pass that tag to the listener.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick instead of the int passed by the dialog, and only 0 counts as
     * positive, so 1 or -1 both report false.
     */
    public final int buttonIndex;
    public final ConfirmDialogFragment fragment;

    public ConfirmDialogClickListener(ConfirmDialogFragment confirmDialogFragment, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.fragment = confirmDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConfirmDialogFragment confirmDialogFragment = this.fragment;
        switch (this.buttonIndex) {
            case 0: {
                ConfirmDialogFragmentCompanion companion = ConfirmDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                // The tag is removed before the listener is notified, so the listener runs after
                // the dialog is no longer recorded as shown.
                ConfirmDialogFragment.shownTags.remove(confirmDialogFragment.getTag());
                ConfirmDialogListener confirmDialogListener = confirmDialogFragment.listener;
                if (confirmDialogListener != null) {
                    confirmDialogListener.onDialogButtonClick(true, confirmDialogFragment.getTag());
                    return;
                } else {
                    // A listener that was never assigned ends in an
                    // UninitializedPropertyAccessException, so the fragment must set it before any
                    // button can be pressed.
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
            default: {
                ConfirmDialogFragmentCompanion companion = ConfirmDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
                ConfirmDialogFragment.shownTags.remove(confirmDialogFragment.getTag());
                ConfirmDialogListener confirmDialogListener = confirmDialogFragment.listener;
                if (confirmDialogListener != null) {
                    confirmDialogListener.onDialogButtonClick(false, confirmDialogFragment.getTag());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
            }
        }
    }
}
