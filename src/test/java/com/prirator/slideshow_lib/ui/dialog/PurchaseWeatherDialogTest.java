/*
 * Shows the weather purchase dialog fragment on a host activity that records every listener call,
 * then drives it through its AlertDialog. A positive click with nothing checked must only raise a
 * toast, clicking the two radio buttons must leave just the last one checked, and a positive click
 * after choosing the item must hand the host the fragment tag, true and the item option's tag.
 */
package com.prirator.slideshow_lib.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import app.dialog.listeners.PurchaseWeatherListener;

import com.prirator.slideshow_lib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The weather purchase dialog needs one of its two options; the options exclude each other. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseWeatherDialogTest {

    /**
     * The dialog calls back into this activity, so the test reads the calls list rather than
     * mocking the listener.
     */
    public static class Host extends FragmentActivity implements PurchaseWeatherListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void purchaseWeatherButtonClick(String tag, boolean isPositiveButton, String buttonTag) {
            // Joins the three arguments with spaces, so the final assert can compare one string.
            calls.add(tag + " " + isPositiveButton + " " + buttonTag);
        }
    }

    @Test
    public void aChoiceIsRequiredAndHandedToTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PurchaseWeatherDialogFragment dialog = new PurchaseWeatherDialogFragment();
        Bundle args = new Bundle();
        args.putString(PurchaseWeatherDialogFragment.KEY_PRICE_ITEM, "$1.99");
        args.putString(PurchaseWeatherDialogFragment.KEY_PRICE_SUBSCRIPTION, "$0.99");
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "TAG_WEATHER");
        // show only commits a fragment transaction; idling the main looper lets the dialog be
        // created, so getDialog is not null.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) dialog.getDialog();

        // No choice: a toast, nothing handed on.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowToast gives the text of the latest toast shown.
        assertEquals(host.getString(R.string.error_select_purchase_option), ShadowToast.getTextOfLatestToast());
        assertTrue(host.calls.isEmpty());

        RadioButton item = alert.findViewById(R.id.rb_item);
        RadioButton subscription = alert.findViewById(R.id.rb_subscription);
        // Item, then subscription, then item again checks that each click unchecks the other in
        // both directions.
        item.performClick();
        subscription.performClick();
        assertFalse(item.isChecked());
        assertTrue(subscription.isChecked());
        item.performClick();
        assertTrue(item.isChecked());
        assertFalse(subscription.isChecked());

        AlertDialog shown = (AlertDialog) dialog.getDialog();
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TAG_WEATHER true RADIOBUTTON_ITEM", host.calls.get(0));
    }
}
