/*
 * Offers a purchase choice between a one-time item and a subscription, shown as two radio options
 * whose prices come from the arguments, plus yes and no buttons. onAttach stores the host as a
 * PurchaseMaximumCountFragment, taken from the parent fragment or else from the context.
 * onCreateDialog inflates the dialog_purchase layout through data binding and gives each radio's
 * click listener both buttons. It fills the texts through HtmlCompat and keeps the created
 * AlertDialog so that onDismiss can show it again. A static tag map for this class blocks a second
 * show of the same tag.
 */
package com.prirator.slideshow_lib.ui.dialog;

import app.ui.binding.RadioOptionsBinding;

import androidx.databinding.DataBindingUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.PurchaseDialogClickListener;
import app.dialog.listeners.RadioButtonClickListener;
import app.dialog.DialogButtonListener;
import app.dialog.listeners.PurchaseMaximumCompanion;

import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;

import java.util.HashMap;

public final class PurchaseMaximumNumberDialogFragment extends DialogFragment {
    public static final String KEY_PRICE_ITEM = "KEY_PRICE_ITEM";
    public static final String KEY_PRICE_SUBSCRIPTION = "KEY_PRICE_SUBSCRIPTION";
    public static final PurchaseMaximumCompanion Companion = new PurchaseMaximumCompanion();
    public static final String KEY_CURRENT_NUMBER_OF_PHOTOS = "KEY_CURRENT_NUMBER_OF_PHOTOS";
    public static final String RADIOBUTTON_ITEM = "RADIOBUTTON_ITEM";
    public static final String RADIOBUTTON_SUBSCRIPTION = "RADIOBUTTON_SUBSCRIPTION";
    public static final HashMap shownTags = new HashMap<>();
    /**
     * When this is false, the next dismiss is swallowed and the dialog is shown again instead.
     * onDismiss then resets it to true, so each false blocks exactly one dismissal.
     */
    public boolean allowDismiss = true;
    public PurchaseMaximumCountFragment host;
    /**
     * Assigned only in onCreateDialog. onDismiss relies on it being set when it shows the dialog
     * again.
     */
    public AlertDialog alertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PurchaseMaximumCountFragment host;

        try {
            Fragment f = this.getParentFragment();
            host = f != null ? (PurchaseMaximumCountFragment) f : (PurchaseMaximumCountFragment) (Object) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement PurchaseNumberOfPhotosDialogListener.");
        }

        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        // getInt returns 0 when the count is missing, and that 0 would then appear in the
        // formatted title.
        int photos = bundle.getInt("KEY_CURRENT_NUMBER_OF_PHOTOS");
        String item = bundle.getString("KEY_PRICE_ITEM");
        String subscription = bundle.getString("KEY_PRICE_SUBSCRIPTION");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        Context titleContext = this.requireContext();
        builder.setTitle(titleContext.getString(R.string.purchase_maximum_number_of_photos, photos));
        LayoutInflater layoutInflater = this.getLayoutInflater();
        RadioOptionsBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_purchase, null, false);
        RadioButton rbItem = binding.firstRadio;
        RadioButton rbSubscription = binding.secondRadio;
        // Each radio listener gets both buttons plus its own code: 0 for the item option and 1 for
        // the subscription option.
        rbItem.setOnClickListener(new RadioButtonClickListener(rbItem, rbSubscription, 0));
        rbSubscription.setOnClickListener(new RadioButtonClickListener(rbItem, rbSubscription, 1));
        // HtmlCompat renders the price markup in the resources.
        binding.setFirstText(HtmlCompat.fromHtml(this.requireContext().getString(R.string.once_and_for_all_enable_to_set_storage, item), HtmlCompat.FROM_HTML_MODE_COMPACT));
        binding.setFirstLabel(HtmlCompat.fromHtml(this.requireContext().getString(R.string.permanent_subscription_fee, subscription), HtmlCompat.FROM_HTML_MODE_COMPACT));
        binding.setSecondLabel(HtmlCompat.fromHtml(this.requireContext().getString(R.string.permanent_fee_saving_mode), HtmlCompat.FROM_HTML_MODE_COMPACT));
        builder.setView(binding.getRoot());
        // Both radio buttons go to the positive listener, so it can check at click time which
        // option is selected.
        builder.setPositiveButton(this.getString(R.string.yes), new PurchaseDialogClickListener(rbItem, this, rbSubscription, 0));
        builder.setNegativeButton(this.getString(R.string.no), new DialogButtonListener(4, this));
        AlertDialog dialog = builder.create();
        this.alertDialog = dialog;
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        shownTags.remove(this.getTag());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.allowDismiss) {
            super.onDismiss(dialog);
        } else {
            // Dismissal was blocked once: reset the flag and show the dialog again
            this.allowDismiss = true;
            // super.onDismiss is skipped here, so the fragment stays added and its stored
            // AlertDialog is simply shown again.
            this.alertDialog.show();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only one dialog per tag is shown at a time
        if (shownTags.get(tag) == null) {
            shownTags.put(tag, 1);
            super.show(manager, tag);
        }

    }


}
