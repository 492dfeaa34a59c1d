/*
 * One listener class serves seven dialog fragments: kind picks the fragment type that dialog is
 * cast to and what the click does. Every case removes the fragment's tag from that class's static
 * shownTags collection. Cases 1, 4, 5, 6 and the default then call back the fragment's listener or
 * host with that tag, while 2 and 3 stop there. The button index which is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

import com.prirator.slideshow_lib.ui.dialog.EditTextDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseMaximumNumberDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.SetAPIKeyDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.TimePickerDialogFragment;

/**
 * Click glue of the dialogs' single or negative buttons. The case number says which dialog built
 * it: 1 edit-text cancel, 2 image OK, 3 message OK, 4 photo-count purchase "no", 5 weather purchase
 * "no", 6 API-key cancel, 7 time-picker delete. Each frees the dialog's tag first, so a dialog with
 * that tag can be shown again.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must be an instance of the fragment class that kind selects; otherwise the cast throws
     * ClassCastException.
     */
    public final Object dialog;

    public DialogButtonListener(int kind, Object dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 1: {
                EditTextDialogFragment fragment = (EditTextDialogFragment) this.dialog;
                // The tag is freed before the callback, so a callback that reopens the same dialog
                // sees it as not shown.
                EditTextDialogFragment.shownTags.remove(fragment.getTag());
                // false and null report a cancel with no entered text.
                fragment.listener.onEditTextDialogButtonClick(fragment.getTag(), false, null);
                return;
            }
            case 2: {
                ImageViewDialogFragment fragment = (ImageViewDialogFragment) this.dialog;
                ImageViewDialogFragment.shownTags.remove(fragment.getTag());
                // Image and message dialogs have no callback, so freeing the tag is all their
                // button does.
                return;
            }
            case 3: {
                MessageDialogFragment fragment = (MessageDialogFragment) this.dialog;
                MessageDialogFragment.shownTags.remove(fragment.getTag());
                return;
            }
            case 4: {
                PurchaseMaximumNumberDialogFragment fragment = (PurchaseMaximumNumberDialogFragment) this.dialog;
                PurchaseMaximumNumberDialogFragment.shownTags.remove(fragment.getTag());
                fragment.host.purchaseNumberOfPhotosButtonClick(fragment.getTag(), false, null);
                return;
            }
            case 5: {
                PurchaseWeatherDialogFragment fragment = (PurchaseWeatherDialogFragment) this.dialog;
                PurchaseWeatherDialogFragment.shownTags.remove(fragment.getTag());
                fragment.listener.purchaseWeatherButtonClick(fragment.getTag(), false, null);
                return;
            }
            case 6: {
                SetAPIKeyDialogFragment fragment = (SetAPIKeyDialogFragment) this.dialog;
                SetAPIKeyDialogFragment.shownTags.remove(fragment.getTag());
                fragment.host.onSetAPIKeyDialogButtonClick(fragment.getTag());
                return;
            }
            // Any kind other than 1 to 6, not only 7, lands here and is treated as a time-picker
            // dialog.
            default: {
                TimePickerDialogFragment fragment = (TimePickerDialogFragment) this.dialog;
                TimePickerDialogFragment.shownTags.remove(fragment.getTag());
                fragment.listener.onDelete(fragment.getTag());
                return;
            }
        }
    }
}
