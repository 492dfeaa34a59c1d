/*
 * Handles the confirm button of two purchase dialogs, each offering an item radio button and a
 * subscription radio button. The buttonIndex picks the dialog: 0 casts dialogFragment to
 * PurchaseMaximumNumberDialogFragment and reports to its host, and any other value casts it to
 * PurchaseWeatherDialogFragment and reports to its PurchaseWeatherListener. If a radio button is
 * checked, the tag leaves the static shownTags collection and the receiver gets the tag, true, and
 * RADIOBUTTON_ITEM or RADIOBUTTON_SUBSCRIPTION. If neither is checked, allowDismiss is set to
 * false and a toast asks the user to pick an option.
 */
package app.dialog.listeners;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseMaximumNumberDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    public final int buttonIndex;
    /**
     * Cast in onClick to the dialog type that matches buttonIndex, and a mismatch fails with a
     * ClassCastException.
     */
    public final DialogFragment dialogFragment;
    public final RadioButton itemButton;
    public final RadioButton subscriptionButton;

    public PurchaseDialogClickListener(RadioButton itemRadioButton, DialogFragment dialogFragment, RadioButton subscriptionRadioButton, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.itemButton = itemRadioButton;
        this.dialogFragment = dialogFragment;
        this.subscriptionButton = subscriptionRadioButton;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fields are copied to locals typed as CompoundButton, which is all that isChecked
        // needs.
        CompoundButton subscriptionButton = this.subscriptionButton;
        DialogFragment dialogFragment = this.dialogFragment;
        CompoundButton itemButton = this.itemButton;
        switch (this.buttonIndex) {
            case 0: {
                PurchaseMaximumCompanion companion = PurchaseMaximumNumberDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(itemButton, "$rbItem");
                PurchaseMaximumNumberDialogFragment purchaseMaximumNumberDialogFragment = (PurchaseMaximumNumberDialogFragment) dialogFragment;
                Intrinsics.checkNotNullParameter(purchaseMaximumNumberDialogFragment, "this$0");
                Intrinsics.checkNotNullParameter(subscriptionButton, "$rbSubscription");
                // The item button is tested first, so if both were checked, the item choice wins.
                if (itemButton.isChecked()) {
                    PurchaseMaximumNumberDialogFragment.shownTags.remove(purchaseMaximumNumberDialogFragment.getTag());
                    // The maximum-count dialog reports to its host field rather than a listener,
                    // and an unset host still throws the same uninitialized-property error.
                    PurchaseMaximumCountFragment purchaseMaximumCountFragment = purchaseMaximumNumberDialogFragment.host;
                    if (purchaseMaximumCountFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    // The flag is always true on this path, and the string names the selected
                    // option.
                    purchaseMaximumCountFragment.purchaseNumberOfPhotosButtonClick(purchaseMaximumNumberDialogFragment.getTag(), true, "RADIOBUTTON_ITEM");
                    return;
                } else if (subscriptionButton.isChecked()) {
                    PurchaseMaximumNumberDialogFragment.shownTags.remove(purchaseMaximumNumberDialogFragment.getTag());
                    PurchaseMaximumCountFragment purchaseMaximumCountFragment = purchaseMaximumNumberDialogFragment.host;
                    if (purchaseMaximumCountFragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    purchaseMaximumCountFragment.purchaseNumberOfPhotosButtonClick(purchaseMaximumNumberDialogFragment.getTag(), true, "RADIOBUTTON_SUBSCRIPTION");
                    return;
                } else {
                    // With neither option chosen, the tag stays in shownTags, no callback fires,
                    // and allowDismiss is cleared for the fragment to read.
                    purchaseMaximumNumberDialogFragment.allowDismiss = false;
                    // getContext supplies the toast's context, while requireContext, which throws
                    // when the fragment is detached, loads the message.
                    Toast.makeText(purchaseMaximumNumberDialogFragment.getContext(), purchaseMaximumNumberDialogFragment.requireContext().getString(R.string.error_select_purchase_option), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            default: {
                PurchaseWeatherCompanion companion = PurchaseWeatherDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(itemButton, "$rbItem");
                PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = (PurchaseWeatherDialogFragment) dialogFragment;
                Intrinsics.checkNotNullParameter(purchaseWeatherDialogFragment, "this$0");
                Intrinsics.checkNotNullParameter(subscriptionButton, "$rbSubscription");
                // As above, the item choice is checked before the subscription.
                if (itemButton.isChecked()) {
                    PurchaseWeatherDialogFragment.shownTags.remove(purchaseWeatherDialogFragment.getTag());
                    // The weather dialog, unlike the maximum-count one, reports through a
                    // PurchaseWeatherListener.
                    PurchaseWeatherListener purchaseWeatherListener = purchaseWeatherDialogFragment.listener;
                    if (purchaseWeatherListener != null) {
                        purchaseWeatherListener.purchaseWeatherButtonClick(purchaseWeatherDialogFragment.getTag(), true, "RADIOBUTTON_ITEM");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                } else if (subscriptionButton.isChecked()) {
                    PurchaseWeatherDialogFragment.shownTags.remove(purchaseWeatherDialogFragment.getTag());
                    PurchaseWeatherListener purchaseWeatherListener = purchaseWeatherDialogFragment.listener;
                    if (purchaseWeatherListener != null) {
                        purchaseWeatherListener.purchaseWeatherButtonClick(purchaseWeatherDialogFragment.getTag(), true, "RADIOBUTTON_SUBSCRIPTION");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                } else {
                    // Mirrors the maximum-count branch: no result is sent and the fragment's
                    // allowDismiss is cleared.
                    purchaseWeatherDialogFragment.allowDismiss = false;
                    Toast.makeText(purchaseWeatherDialogFragment.getContext(), purchaseWeatherDialogFragment.requireContext().getString(R.string.error_select_purchase_option), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }
}
