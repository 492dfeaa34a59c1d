/*
 * Builds a purchase dialog from the dialog_purchase layout. It offers a one-time item and a
 * subscription as two radio options priced from the arguments. It reports to a
 * PurchaseWeatherListener, taken on attach from the parent fragment or the host context.
 * onCreateDialog fills three texts through the binding's setters, but writes the second text
 * straight into the binding implementation and forces a rebind. The created AlertDialog is kept so
 * onDismiss can show it again once when allowDismiss is false, and a static tag map for this class
 * keeps one attached dialog per tag.
 */
package com.prirator.slideshow_lib.ui.dialog;

import app.ui.binding.RadioOptionsBinding;
import app.ui.binding.RadioOptionsBindingImpl;

import androidx.databinding.DataBindingUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.RadioButton;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.PurchaseDialogClickListener;
import app.dialog.listeners.PurchaseWeatherListener;
import app.dialog.listeners.RadioButtonClickListener;
import app.dialog.listeners.PurchaseWeatherCompanion;
import app.dialog.DialogButtonListener;

import java.util.HashMap;

public final class PurchaseWeatherDialogFragment extends DialogFragment {
    public static final String KEY_PRICE_ITEM = "KEY_PRICE_ITEM";
    public static final String KEY_PRICE_SUBSCRIPTION = "KEY_PRICE_SUBSCRIPTION";
    public static final PurchaseWeatherCompanion Companion = new PurchaseWeatherCompanion();
    public static final String RADIOBUTTON_ITEM = "RADIOBUTTON_ITEM";
    public static final String RADIOBUTTON_SUBSCRIPTION = "RADIOBUTTON_SUBSCRIPTION";
    public static final HashMap shownTags = new HashMap<>();
    public PurchaseWeatherListener listener;
    /**
     * Set this to false to block one dismissal; onDismiss sets it back to true before showing the
     * dialog again.
     */
    public boolean allowDismiss = true;
    public AlertDialog alertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PurchaseWeatherListener listener;

        try {
            Fragment f = this.getParentFragment();
            listener = f != null ? (PurchaseWeatherListener) f : (PurchaseWeatherListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement PurchaseWeatherDialogListener.");
        }

        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = this.requireArguments();
        String item = bundle.getString("KEY_PRICE_ITEM");
        String subscription = bundle.getString("KEY_PRICE_SUBSCRIPTION");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(this.requireContext().getString(R.string.purchase_weather));
        LayoutInflater layoutInflater = this.getLayoutInflater();
        RadioOptionsBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_purchase, null, false);
        RadioButton rbItem = binding.firstRadio;
        RadioButton rbSubscription = binding.secondRadio;
        // The shared listener receives both radios plus code 2 for the item option and 3 for the
        // subscription option. The maximum-count dialog passes 0 and 1 in the same places.
        rbItem.setOnClickListener(new RadioButtonClickListener(rbItem, rbSubscription, 2));
        rbSubscription.setOnClickListener(new RadioButtonClickListener(rbItem, rbSubscription, 3));
        binding.setFirstText(HtmlCompat.fromHtml(this.requireContext().getString(R.string.once_and_for_all_enable_to_set_location, item), HtmlCompat.FROM_HTML_MODE_COMPACT));
        Spanned secondText = HtmlCompat.fromHtml(this.requireContext().getString(R.string.permanent_subscription_permanent_location), HtmlCompat.FROM_HTML_MODE_COMPACT);
        // Set the second text on the binding, mark it dirty and request a rebind
        RadioOptionsBindingImpl bindingImpl = (RadioOptionsBindingImpl) binding;
        bindingImpl.secondText = secondText;
        // The dirty flags are changed under the binding's own lock. The field is assigned first,
        // so the rebind reads the new text and not the old value.
        synchronized (bindingImpl) {
            bindingImpl.dirtyBits |= 8L;
        }
        bindingImpl.notifyChange();
        // Runs the pending binding now instead of on the next frame, so the view already holds the
        // text before the dialog is built.
        bindingImpl.executePendingBindings();
        binding.setFirstLabel(HtmlCompat.fromHtml(this.requireContext().getString(R.string.permanent_subscription_fee, subscription), HtmlCompat.FROM_HTML_MODE_COMPACT));
        binding.setSecondLabel(HtmlCompat.fromHtml(this.requireContext().getString(R.string.permanent_fee_saving_mode_location), HtmlCompat.FROM_HTML_MODE_COMPACT));
        builder.setView(binding.getRoot());
        // Both radios go in so the listener can read which one is checked. The final 1 differs
        // from the 0 that the maximum-count dialog passes to the same class.
        builder.setPositiveButton(this.getString(R.string.yes), new PurchaseDialogClickListener(rbItem, this, rbSubscription, 1));
        builder.setNegativeButton(this.getString(R.string.no), new DialogButtonListener(5, this));
        AlertDialog alertDialog = builder.create();
        this.alertDialog = alertDialog;
        return alertDialog;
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
            // super.onDismiss was not called, so the fragment is still added and the stored dialog
            // can be shown again as it is.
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
