/*
 * Robolectric tests of the phone photo-count page, PurchaseMaximumCountFragment, and its purchase
 * dialog, with a billing client that cannot reach Play. openPage builds on a settings activity: it
 * waits for the billing error message, removes it, and navigates from the top page to the
 * photo-count page. text() reads the count from the page's data binding. The purchase test first
 * feeds product details built from JSON through PurchaseUpdateListener so that the controller has
 * a pack and a subscription to offer. The count is checked both in the stored preference and on
 * the page, and each action is followed by idle().
 */
package com.prirator.slideshow_icloud.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import app.billing.BillingController;
import app.billing.PurchaseUpdateListener;
import app.prefs.PrefsHelper;
import app.ui.binding.PurchaseCountBindingImpl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.mobile.settings.PurchaseMaximumCountFragment;
import com.prirator.slideshow_lib.ui.dialog.MessageDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseMaximumNumberDialogFragment;

import java.lang.reflect.Constructor;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone photo-count page and its purchase dialog (job 27), with no Play billing service. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCountPageTest {
    /**
     * Response code 0 is BillingResponseCode.OK in the Play Billing library.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    @Before
    public void clearShownTags() {
        // Both dialog classes keep shown tags in static maps, so they are cleared before each
        // test.
        MessageDialogFragment.shownTags.clear();
        PurchaseMaximumNumberDialogFragment.shownTags.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the phone settings, closes the billing-unavailable message and taps the photo-count entry. */
    private static PurchaseMaximumCountFragment openPage(MySettingsActivity activity) {
        // Idling first lets the billing error appear; its absence would make the lookup below
        // return null and fail.
        idle();
        Fragment error = activity.getSupportFragmentManager().findFragmentByTag("ERROR");
        assertEquals(activity.getString(R.string.billing_error_unavailable), error.requireArguments().getString("message"));
        // commitNow removes the error dialog at once, and its recorded tag is cleared too.
        activity.getSupportFragmentManager().beginTransaction().remove(error).commitNow();
        MessageDialogFragment.shownTags.clear();
        PreferenceFragmentCompat top = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
        top.findPreference("KEY_PURCHASE_COUNT").performClick();
        idle();
        // The cast fails if the click did not put the photo-count page into the content container.
        return (PurchaseMaximumCountFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_activity_content);
    }

    private static String text(PurchaseMaximumCountFragment page) {
        // The binding is cast to the generated implementation to reach its views.
        return ((PurchaseCountBindingImpl) page.binding).countView.getText().toString();
    }

    /** Play's product-details answer, as the billing client hands it to the app. */
    private static ProductDetails product(String json) throws Exception {
        // The String constructor of ProductDetails is called through reflection with
        // setAccessible, using the JSON the billing client would receive.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    @Test
    public void pageShowsTheStoredCountAndFollowsThePurchaseQuery() {
        // One photo pack stored from an earlier verified purchase.
        PrefsHelper.putIntPref(1000, RuntimeEnvironment.getApplication(), "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue");
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        PurchaseMaximumCountFragment page = openPage(activity);
        // The stored 1000 is shown with grouping as "1,000".
        assertEquals(activity.getString(R.string.purchase_count, "1,000"), text(page));

        // Nothing can be bought without Play: the button says so.
        ((PurchaseCountBindingImpl) page.binding).purchaseButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.google_play_down),
                activity.getSupportFragmentManager().findFragmentByTag("TAG").requireArguments().getString("message"));

        // A purchase query that finds no pack any more: the count falls back and the page follows.
        activity.billingController.billingManager.handlePurchases("inapp", OK, Collections.emptyList());
        idle();
        assertEquals(500, PrefsHelper.getIntPref(-1, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue"));
        // The page follows the stored change and shows "500" without being reopened.
        assertEquals(activity.getString(R.string.purchase_count, "500"), text(page));
    }

    @Test
    public void purchaseDialogNeedsOneChoiceAndHandsItToThePurchase() throws Exception {
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        BillingController controller = activity.billingController;
        // The two listeners differ only in the second argument: 0 receives the one-time pack and 1
        // receives the monthly subscription.
        new PurchaseUpdateListener(controller, 0).onProductDetailsResponse(OK, Collections.singletonList(product(
                "{\"productId\":\"increase_the_number_of_photos_1\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\"}}")));
        new PurchaseUpdateListener(controller, 1).onProductDetailsResponse(OK, Collections.singletonList(product(
                "{\"productId\":\"subscription_premium\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerIdToken\":\"t\","
                + "\"basePlanId\":\"monthly\",\"pricingPhases\":[{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,"
                + "\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}")));
        PurchaseMaximumCountFragment page = openPage(activity);
        ((PurchaseCountBindingImpl) page.binding).purchaseButton.performClick();
        idle();
        PurchaseMaximumNumberDialogFragment dialog = (PurchaseMaximumNumberDialogFragment)
                page.getChildFragmentManager().findFragmentByTag("PurchaseMaximumCountFragment");
        AlertDialog alert = (AlertDialog) dialog.getDialog();

        // No choice: a toast, and the dialog stays.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.error_select_purchase_option), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        // The refused press did not start a purchase, so purchasing is still false.
        assertFalse(activity.purchasing);

        RadioButton item = alert.findViewById(R.id.rb_item);
        RadioButton subscription = alert.findViewById(R.id.rb_subscription);
        // Clicking the subscription and then the pack leaves only the pack checked, since the two
        // radio buttons exclude each other.
        subscription.performClick();
        item.performClick();
        assertTrue(item.isChecked());
        assertFalse(subscription.isChecked());

        // The pack goes to the billing client, which has no Play service: the failure shows, nothing is granted.
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.purchasing);
        assertEquals(activity.getString(R.string.billing_error_acknowledge),
                activity.getSupportFragmentManager().findFragmentByTag("ERROR").requireArguments().getString("message"));
        // After the failure the controller still counts 500 photos, no subscription is stored and
        // the page keeps its view.
        assertEquals(500, controller.photoCount);
        assertFalse(PrefsHelper.getBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", false));
        assertNotNull(page.getView());
    }
}
