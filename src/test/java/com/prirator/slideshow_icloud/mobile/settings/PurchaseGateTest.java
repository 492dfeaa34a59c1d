/*
 * Checks that the phone settings keep two billing answers apart: isPurchaseEnabled follows the
 * entitlement held in prefs, while isPurchased stays false because no product details are loaded.
 * The second test checks that a pending interval in TopFragment is neither saved nor kept when
 * purchaseFinished runs without the subscription.
 */
package com.prirator.slideshow_icloud.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.billing.BillingController;
import app.prefs.PrefsHelper;

import com.prirator.slideshow_lib.mobile.settings.TopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone pages gate paid features on the held entitlement (isPurchaseEnabled), and offer a
 * purchase only when the product can be bought (isPurchased): nothing unlocks without the entitlement.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGateTest {
    private static final String SUB = "PURCHASE_TYPE_SUBSCRIPTION";

    @Test
    public void entitlementAndAvailabilityAreNotMixedUp() {
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).get();
        activity.billingController = new BillingController(activity, "key");
        // No product details loaded and no entitlement held.
        assertFalse(activity.isPurchaseEnabled(SUB));
        // Each check is made twice, so an answer that changes on a repeated call fails the test.
        assertFalse(activity.isPurchaseEnabled(SUB));
        assertFalse(activity.isPurchased(SUB));
        assertFalse(activity.isPurchased(SUB));

        PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", true);
        // The controller is built again after the entitlement pref is written; the checks that
        // follow expect the new controller to see it.
        activity.billingController = new BillingController(activity, "key");
        assertTrue(activity.isPurchaseEnabled(SUB));
        assertTrue(activity.isPurchaseEnabled(SUB));
        // Holding the entitlement still leaves isPurchased false, because no product details were
        // loaded.
        assertFalse(activity.isPurchased(SUB));
    }

    @Test
    public void shortIntervalIsNotSavedWithoutTheSubscription() {
        MySettingsActivity activity = Robolectric.buildActivity(MySettingsActivity.class).get();
        activity.billingController = new BillingController(activity, "key");
        TopFragment top = new TopFragment();
        top.parent = activity;
        top.driftDelay = "5000";
        top.purchaseFinished();
        // -1 is the default returned when nothing was stored under DRIFT_DELAY.
        assertEquals(-1, PrefsHelper.getIntPref(-1, activity, "DRIFT_DELAY"));
        assertNull(top.driftDelay);
    }
}
