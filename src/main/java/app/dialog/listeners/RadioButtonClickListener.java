/*
 * Makes a pair of radio buttons behave as mutually exclusive by checking one and unchecking the
 * other on each click. The buttonIndex decides which one: 0 and 2 select the item button, while 1
 * and any other value select the subscription button. Indices 0 and 1 reference the maximum-count
 * purchase dialog's companion and higher indices the weather dialog's, but the steps are the same.
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.prirator.slideshow_lib.ui.dialog.PurchaseMaximumNumberDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RadioButtonClickListener implements View.OnClickListener {
    /**
     * One instance is needed per button: the item button's listener uses 0 or 2, and the
     * subscription button's uses 1 or another value such as 3.
     */
    public final int buttonIndex;
    public final RadioButton itemButton;
    public final RadioButton subscriptionButton;

    public RadioButtonClickListener(RadioButton itemRadioButton, RadioButton subscriptionRadioButton, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.itemButton = itemRadioButton;
        this.subscriptionButton = subscriptionRadioButton;
    }

    @Override
    public final void onClick(View view) {
        CompoundButton subscriptionButton = this.subscriptionButton;
        CompoundButton itemButton = this.itemButton;
        switch (this.buttonIndex) {
            case 0: {
                PurchaseMaximumCompanion companion = PurchaseMaximumNumberDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(itemButton, "$rbItem");
                Intrinsics.checkNotNullParameter(subscriptionButton, "$rbSubscription");
                // Both buttons are set explicitly, so the pair stays consistent even without a
                // shared RadioGroup.
                itemButton.setChecked(true);
                subscriptionButton.setChecked(false);
                return;
            }
            case 1: {
                PurchaseMaximumCompanion companion = PurchaseMaximumNumberDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(itemButton, "$rbItem");
                Intrinsics.checkNotNullParameter(subscriptionButton, "$rbSubscription");
                itemButton.setChecked(false);
                subscriptionButton.setChecked(true);
                return;
            }
            case 2: {
                PurchaseWeatherCompanion companion = PurchaseWeatherDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(itemButton, "$rbItem");
                Intrinsics.checkNotNullParameter(subscriptionButton, "$rbSubscription");
                itemButton.setChecked(true);
                subscriptionButton.setChecked(false);
                return;
            }
            // Any index other than 0, 1 or 2 lands here and selects the subscription button.
            default: {
                PurchaseWeatherCompanion companion = PurchaseWeatherDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(itemButton, "$rbItem");
                Intrinsics.checkNotNullParameter(subscriptionButton, "$rbSubscription");
                itemButton.setChecked(false);
                subscriptionButton.setChecked(true);
                return;
            }
        }
    }
}
