/*
 * Receives asynchronous Play Billing answers for a BillingManager and turns them into entitlement
 * changes and load events on the manager's BillingController. Purchase query results go to
 * handlePurchases, tagged with a product type that callbackType selects. Acknowledgement results
 * grant or revoke the feature named by the controller's purchaseType and persist it through
 * PrefsHelper. Consume results only log failures. Each acknowledgement that is not ignored, and
 * every consume, ends by posting a BillingLoadEvent on the controller's loadEvent.
 */
package app.billing;

import app.task.BillingManager;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingResult;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.util.List;

import app.prefs.PrefsHelper;

import compat.Logger;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;

public final class BillingCallback implements PurchasesResponseListener, AcknowledgePurchaseResponseListener, ConsumeResponseListener {
    public final BillingManager manager;
    /**
     * Selects the product type for purchase query results: 0 means "inapp" and any other value
     * means "subs". BillingTask creates one of each, so one class serves both queries.
     */
    public final int callbackType;

    public BillingCallback(BillingManager manager, int type) {
        this.callbackType = type;
        this.manager = manager;
    }

    /**
     * Forwards the purchases a query found to the manager, and the type string tells
     * handlePurchases which product family the list belongs to. The null checks throw before
     * forwarding if the result or the list is null.
     */
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        switch (this.callbackType) {
            case 0:
                BillingManager this$0 = this.manager;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                this$0.handlePurchases("inapp", billingResult, list);
                return;
            default:
                BillingManager this$02 = this.manager;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(list, "list");
                this$02.handlePurchases("subs", billingResult, list);
                return;
        }
    }


    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        BillingController controller = (BillingController) manager.controller;
        controller.getClass();
        // While pendingPurchaseCheck is set, acknowledgement results are dropped entirely: no
        // entitlement change, no event, and purchaseType is left as it was.
        if (!controller.pendingPurchaseCheck) {
            int i2 = billingResult.getResponseCode();
            MutableLiveData c_2 = controller.loadEvent;
            Context activity = controller.activity;
            // Response code 0 is BillingResponseCode.OK; any other code counts as a failed
            // acknowledgement.
            if (i2 != 0) {
                // On failure the entitlement for the purchase in progress is switched off both in
                // memory and in preferences, so a later launch does not read a stale grant.
                if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_WEATHER")) {
                    controller.weatherEnabled = false;
                    PrefsHelper.putBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", false);
                } else if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_SUBSCRIPTION")) {
                    controller.subscriptionPremium = false;
                    PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", false);
                }
                Logger.setIntKey(billingResult.getResponseCode(), "ResponseCode");
                Logger.recordException(new CrashlyticsException("Failed to Acknowledge. " + billingResult.getDebugMessage()));
                c_2.setValue(new BillingLoadEvent(BillingLoadStatus.ERROR, activity.getString(R.string.billing_error_acknowledge)));
            } else {
                if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_WEATHER")) {
                    controller.weatherEnabled = true;
                    PrefsHelper.putBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", true);
                } else if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_SUBSCRIPTION")) {
                    // A subscription also raises the photo allowance by 5000 and saves the new
                    // total, so the default of 500 becomes 5500. A PURCHASE_TYPE_ITEM
                    // acknowledgement changes no flag here and only posts DONE.
                    controller.subscriptionPremium = true;
                    PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", true);
                    controller.photoCount += 5000;
                    PrefsHelper.putIntPref(controller.photoCount, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue");
                }
                c_2.setValue(new BillingLoadEvent());
            }
            // Reset so that a later acknowledgement is not credited to this purchase.
            controller.purchaseType = "PURCHASE_TYPE_NOT_SET";
        }
    }

    public void onConsumeResponse(BillingResult billingResult, String token) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(token, "purchaseToken");
        BillingController controller = (BillingController) manager.controller;
        controller.getClass();
        // A failed consume is only logged with its token. The DONE event below is posted in both
        // cases, so observers cannot tell success from failure.
        if (billingResult.getResponseCode() != 0) {
            Logger.setCustomKey("token", token);
            Logger.setIntKey(billingResult.getResponseCode(), "ResponseCode");
            Logger.recordException(new CrashlyticsException("Failed to Consume Purchase token. " + billingResult.getDebugMessage()));
        }
        controller.loadEvent.setValue(new BillingLoadEvent());
    }
}
