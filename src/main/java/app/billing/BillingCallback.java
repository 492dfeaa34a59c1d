package app.billing;

import app.task.BillingManager;

import runtime.Intrinsics;

import billingclient.BillingResponse;

import android.content.Context;

import androidx.lifecycle.C_2;

import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.util.List;

import app.prefs.PrefsHelper;

import compat.Logger;

import textutil.TextJoiner;

/**
 * Type 0 routes query results as "inapp" and any other type as "subs"; the acknowledge and consume
 * callbacks ignore the type.
 */
public final class BillingCallback {
    public final BillingManager manager;
    public final int callbackType;

    public BillingCallback(BillingManager manager, int type) {
        this.callbackType = type;
        this.manager = manager;
    }

    public void onQueryPurchasesResponse(BillingResponse billingResult, List list) {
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


    public void onAcknowledgeResponse(BillingResponse billingResult) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        BillingController controller = (BillingController) manager.controller;
        controller.getClass();
        // While a purchase check is pending, acknowledgements change no state and fire no event,
        // and purchaseType is kept.
        if (!controller.pendingPurchaseCheck) {
            int i2 = billingResult.responseCode;
            C_2 c_2 = controller.loadEvent;
            Context activity = controller.activity;
            if (i2 != 0) {
                // On failure the entitlement is turned off both in memory and in prefs, so the two
                // stay in step.
                if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_WEATHER")) {
                    controller.weatherEnabled = false;
                    PrefsHelper.putBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", false);
                } else if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_SUBSCRIPTION")) {
                    controller.subscriptionPremium = false;
                    PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", false);
                }
                Logger.setIntKey(billingResult.responseCode, "ResponseCode");
                Logger.recordException(new CrashlyticsException(TextJoiner.concat("Failed to Acknowledge. ", billingResult.debugMessage)));
                c_2.f(new BillingLoadEvent(BillingLoadStatus.ERROR, activity.getString(2131886172)));
            } else {
                if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_WEATHER")) {
                    controller.weatherEnabled = true;
                    PrefsHelper.putBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", true);
                } else if (Intrinsics.areEqual(controller.purchaseType, "PURCHASE_TYPE_SUBSCRIPTION")) {
                    controller.subscriptionPremium = true;
                    PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", true);
                    // Adds 5000 on every successful subscription acknowledgement, and the new
                    // total is saved at once.
                    controller.photoCount += 5000;
                    PrefsHelper.putIntPref(controller.photoCount, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue");
                }
                c_2.f(new BillingLoadEvent());
            }
            // Reset after either outcome, so a later acknowledgement does not reuse the old type.
            controller.purchaseType = "PURCHASE_TYPE_NOT_SET";
        }
    }

    public void onConsumeResponse(BillingResponse billingResult, String token) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(token, "purchaseToken");
        BillingController controller = (BillingController) manager.controller;
        controller.getClass();
        if (billingResult.responseCode != 0) {
            Logger.setStringKey("token", token);
            Logger.setIntKey(billingResult.responseCode, "ResponseCode");
            Logger.recordException(new CrashlyticsException(TextJoiner.concat("Failed to Consume Purchase token. ", billingResult.debugMessage)));
        }
        // Reports DONE even when consumption failed; the failure is only logged.
        controller.loadEvent.f(new BillingLoadEvent());
    }
}
