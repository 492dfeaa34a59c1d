/*
 * Drives the TV purchase-count screen under Robolectric with the real billing client, which finds
 * no Play service. Each test checks what a path ends in: the message dialog under the activity's
 * tag, the spinner and buttons, and the stored photo count. Helpers open the screen, close any
 * message shown during set-up, and read a message's text after running pending main-looper work.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.prefs.PrefsHelper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.tv.settings.MyPurchaseItemCountActivity;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TV purchase screen (job 27) with no Play billing service: the unpaid answer, shown as a message. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {

    /**
     * Tag under which the activity adds its message dialog; both helpers look fragments up by it.
     */
    private static final String TAG = "MyPurchaseItemCountActivity";

    @Before
    public void clearShownTags() {
        // shownTags are static, so they outlive each activity; clearing them before every test
        // keeps one test's dialogs from affecting the next.
        MessageDialogFragment.shownTags.clear();
        ConfirmDialogFragment.shownTags.clear();
    }

    /** Opens the screen; the message its connection attempt may show is closed first. */
    private static MyPurchaseItemCountActivity open() {
        MyPurchaseItemCountActivity activity = Robolectric.buildActivity(MyPurchaseItemCountActivity.class).setup().get();
        // Runs posted main-thread work so the failed connection's result, and any dialog it shows,
        // is in place before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (shown instanceof MessageDialogFragment) {
            // commitNow removes the dialog at once, so a later shownMessage finds only a dialog
            // the test's own action produced.
            activity.getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        return activity;
    }

    private static String shownMessage(MyPurchaseItemCountActivity activity) {
        // Idles the looper first, since the dialog arrives through a posted fragment transaction.
        // The assert fails the test when nothing, or another fragment type, sits under the tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        assertTrue(dialog instanceof MessageDialogFragment);
        return dialog.getArguments().getString("message");
    }

    @Test
    public void openingWithoutPlayConnectsAndShowsBillingUnavailable() {
        // Built without open(), so the start-up message stays up for the check.
        MyPurchaseItemCountActivity activity = Robolectric.buildActivity(MyPurchaseItemCountActivity.class).setup().get();
        // The real billing client finds no Play service: set-up answers at once, the spinner stops.
        assertEquals(3, activity.billingController.billingManager.billingResult.getResponseCode());
        // Besides the unavailable response code (3 is the billing library's BILLING_UNAVAILABLE),
        // the client is not ready, so no purchase flow can start.
        assertFalse(activity.billingController.billingManager.billingClient.isReady());
        assertEquals(activity.getString(R.string.billing_error_unavailable), shownMessage(activity));
        assertEquals(android.view.View.GONE, activity.binding.progressBar.getVisibility());
        assertTrue(activity.findViewById(R.id.button_item).isShown());
        // 500 is the count the controller holds with nothing bought; the later tests check that it
        // stays there.
        assertEquals(500, activity.billingController.photoCount);
    }

    @Test
    public void itemButtonWithoutBillingEndsInTheFailureMessage() {
        MyPurchaseItemCountActivity activity = open();
        activity.findViewById(R.id.button_item).performClick();
        String message = shownMessage(activity);
        // Without a connection the click can fail at more than one step, so any of the three
        // failure messages is accepted.
        assertTrue(message, Arrays.asList(activity.getString(R.string.billing_error_unavailable),
                activity.getString(R.string.billing_error_general),
                activity.getString(R.string.message_connection_failed)).contains(message));
        // Nothing was granted.
        assertEquals(500, activity.billingController.photoCount);
        // Also read back from preferences with 500 as the default, so a write of any other value
        // would show.
        assertEquals(500, PrefsHelper.getIntPref(500, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue"));
    }

    @Test
    public void confirmedItemGoesToTheBillingClientAndEndsInTheFailureMessage() throws Exception {
        MyPurchaseItemCountActivity activity = open();
        // Play's product-details answer, as the billing client would hand it over.
        java.lang.reflect.Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        // The String constructor is not public, so it is opened by reflection before use.
        details.setAccessible(true);
        // A response code of 0 (OK) with one product's details passes through
        // PurchaseUpdateListener, so the confirm dialog later shows the price from this JSON.
        new PurchaseUpdateListener(activity.billingController, 0).onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(details.newInstance(
                "{\"productId\":\"increase_the_number_of_photos_1\",\"type\":\"inapp\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000}}")));
        // Clears the message tags again after the details answer, so the lookup after the purchase
        // starts fresh.
        MessageDialogFragment.shownTags.clear();

        activity.findViewById(R.id.button_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_PURCHASE_ITEM");
        // The title is the purchase string formatted with the price from the details JSON and 500.
        assertEquals(activity.getString(R.string.message_confirm_purchase_item, "$1.99", 500), confirm.getArguments().getString("KEY_TITLE"));
        // The purchase is under way: the spinner shows in place of the buttons until its answer.
        assertEquals(android.view.View.VISIBLE, activity.binding.progressBar.getVisibility());
        assertFalse(activity.findViewById(R.id.button_item).isShown());
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button hands the purchase to the client. Without Play it ends in
        // the acknowledge error, the spinner hides again and the stored count is unchanged.
        assertEquals(activity.getString(R.string.billing_error_acknowledge), shownMessage(activity));
        assertEquals(android.view.View.GONE, activity.binding.progressBar.getVisibility());
        assertEquals(500, PrefsHelper.getIntPref(500, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue"));
    }

    @Test
    public void subscriberPressingSubscriptionIsToldSo() {
        // The stored premium flag is what makes the subscription button answer with the
        // already-premium message.
        PrefsHelper.putBooleanPref(RuntimeEnvironment.getApplication(), "IS_SUBSCRIPTION_PREMIUM", true);
        MyPurchaseItemCountActivity activity = open();
        activity.findViewById(R.id.button_subscription).performClick();
        assertEquals(activity.getString(R.string.message_already_premium), shownMessage(activity));
    }

    @Test
    public void thirtyLeftPressesAskToConsumeAll() {
        MyPurchaseItemCountActivity activity = open();
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        // 29 presses leave the count one short, so no confirm dialog yet; the 30th opens it and
        // resets the press count to 0.
        for (int i = 0; i < 29; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("dialog_confirm_all_consume"));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull((ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_confirm_all_consume"));
        assertEquals(0, activity.getLeftPressCount());
        // Confirmed: the purchases are queried again to be consumed; without Play nothing comes back.
        activity.onDialogButtonClick(true, "dialog_confirm_all_consume");
        // restoring being set shows the purchase query was started again; with no service nothing
        // is consumed, so the count stays 500.
        assertTrue(activity.billingController.restoring);
        assertEquals(500, PrefsHelper.getIntPref(500, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue"));
    }
}
