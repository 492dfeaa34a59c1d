/*
 * Holds the billing state of one activity: the products that can be bought, the features the user
 * owns, and the purchase in progress. BillingTask and PurchaseUpdateListener fill purchaseMap,
 * weatherPurchase and subscriptionPurchase from product detail queries. The UI then asks
 * getPurchaseMessage for a confirmation text and calls purchaseNextItem or purchaseSubscription,
 * and BillingCallback updates the entitlement fields when acknowledgements arrive. billingManager
 * must be assigned before queryPurchases, the purchase launchers or onConnected are called, or
 * they throw. Outcomes reach the UI only through loadEvent.
 */
package app.billing;

import app.task.BillingManager;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.PricingPhases;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;

import android.app.Activity;

import app.prefs.PrefsHelper;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.prirator.slideshow_icloud.R;

public final class BillingController {

    public final Activity activity;
    /**
     * The purchase in progress, one of the PURCHASE_TYPE_ constants or PURCHASE_TYPE_NOT_SET.
     * BillingCallback reads it to decide which entitlement an acknowledgement grants.
     */
    public String purchaseType;
    /**
     * The photo pack slot already bought; nextPurchaseSlot offers only slots above it. It starts
     * at 0.
     */
    public int purchasedSlot;
    /**
     * Photo pack products keyed by their Integer slot number, which PurchaseUpdateListener parses
     * from the product id.
     */
    public final HashMap purchaseMap;

    public ProductDetails subscriptionPurchase;
    public ProductDetails weatherPurchase;

    public final String publicKey;

    /**
     * Cleared on connection; while it is true, BillingCallback ignores acknowledgement results.
     */
    public boolean pendingPurchaseCheck;

    public boolean restoring;

    public int photoCount;
    public boolean weatherEnabled;
    public boolean subscriptionPremium;
    public BillingManager billingManager;
    public final MutableLiveData loadEvent;

    public BillingController(Activity mActivity, String cryptoPublicKey) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        Intrinsics.checkNotNullParameter(cryptoPublicKey, "cryptoPublicKey");
        this.activity = mActivity;
        this.publicKey = cryptoPublicKey;
        this.loadEvent = new MutableLiveData();
        this.purchaseType = "PURCHASE_TYPE_NOT_SET";
        this.purchaseMap = new HashMap();
        // Entitlements as last stored from verified purchases, until the purchase query answers.
        this.photoCount = PrefsHelper.getIntPref(500, mActivity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue");
        this.weatherEnabled = PrefsHelper.getBooleanPref(mActivity, "IS_ENABLE_WEATHER_FUNCTION", false);
        this.subscriptionPremium = PrefsHelper.getBooleanPref(mActivity, "IS_SUBSCRIPTION_PREMIUM", false);
    }

    /**
     * Picks the error text from the manager's last BillingResult. Code 0 (OK) means the item
     * itself was unavailable, and 3 (BILLING_UNAVAILABLE) means billing is unavailable; any other
     * code gives the general error. With no manager the unavailable text is shown, and with no
     * result the -1 leads to the general text.
     */
    public final void showErrorMessage() {
        BillingManager billingManager = this.billingManager;
        int responseCode;
        if (billingManager != null) {
            BillingResult billingResult = (BillingResult) billingManager.billingResult;
            if (billingResult != null) {
                responseCode = billingResult.getResponseCode();
            } else {
                responseCode = -1;
            }
        } else {
            responseCode = 3;
        }

        Context context = this.activity;
        String message;
        if (responseCode != 0) {
            if (responseCode != 3) {
                message = context.getString(R.string.billing_error_general);
            } else {
                message = context.getString(R.string.billing_error_unavailable);
            }
        } else {
            message = context.getString(R.string.billing_error_item_unavailable);
        }
        Intrinsics.checkNotNull(message);

        this.loadEvent.setValue(new BillingLoadEvent(BillingLoadStatus.ERROR, message));
    }

    /**
     * Marks a restore in progress and queues a query of both in-app and subscription purchases
     * through BillingTask mode 0.
     */
    public final void queryPurchases() {
        this.restoring = true;

        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            throw null;
        }
        billingManager.executeServiceRequest(new BillingTask(billingManager, 0));
    }

    /**
     * Launches the photo pack for the next slot. Callers should first get a slot through
     * getPurchaseMessage: for -1 or -2 the map lookup yields null and checkNotNull throws.
     */
    public final void purchaseNextItem() {
        int nextPurchaseSlot = nextPurchaseSlot();
        BillingManager mBillingManager = this.billingManager;

        if (mBillingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            throw null;
        }

        Object product = this.purchaseMap.get(nextPurchaseSlot);
        Intrinsics.checkNotNull(product);
        mBillingManager.launchPurchase((ProductDetails) product);
    }

    /**
     * Throws if the subscription product details have not arrived yet.
     */
    public final void purchaseSubscription() {
        BillingManager mBillingManager = this.billingManager;
        if (mBillingManager != null) {
            ProductDetails product = this.subscriptionPurchase;
            Intrinsics.checkNotNull(product);
            mBillingManager.launchPurchase(product);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            throw null;
        }
    }

    // Lowest loaded slot above the purchased one; -2 when nothing is loaded, -1 when past slot 9
    public final int nextPurchaseSlot() {
        HashMap map = this.purchaseMap;
        if (map.isEmpty()) {
            return -2;
        }
        // 1000 means "none found". With purchasedSlot 2 and keys {1, 3, 5} the loop keeps 3; with
        // keys {1, 2} no key passes, and 1000 becomes -1.
        int lowestSlot = 1000;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            int slot = ((Number) entry.getKey()).intValue();
            if (this.purchasedSlot + 1 <= slot && slot < lowestSlot) {
                lowestSlot = slot;
            }
        }
        return lowestSlot > 9 ? -1 : lowestSlot;
    }

    /**
     * Returns the formatted price of the product for the given purchase type. Unknown types, and
     * PURCHASE_TYPE_ITEM with no next slot, return "Undefined"; a subscription without offer or
     * phase data returns null.
     */
    public final String getProductId(String type) {
        OneTimePurchaseOfferDetails weatherOffer;
        OneTimePurchaseOfferDetails itemOffer;
        String str = "Undefined";
        // Dispatch on the hash of the purchase type
        int hashCode = type.hashCode();
        // Each hash match is confirmed with equals, so a colliding string falls through to
        // "Undefined".
        if (hashCode != 407450180) {
            if (hashCode != 521239354) {
                if (hashCode == 1042118221 && type.equals("PURCHASE_TYPE_WEATHER")) {
                    ProductDetails weather = this.weatherPurchase;
                    weatherOffer = weather != null ? weather.getOneTimePurchaseOfferDetails() : null;
                    // Throws if weatherPurchase is unset; getPurchaseMessage checks it before
                    // calling here.
                    Intrinsics.checkNotNull(weatherOffer);
                    return weatherOffer.getFormattedPrice();
                }
            } else if (type.equals("PURCHASE_TYPE_ITEM")) {
                int slot = nextPurchaseSlot();
                if (slot < 0) {
                    return str;
                }
                Object obj = this.purchaseMap.get(Integer.valueOf(slot));
                Intrinsics.checkNotNull(obj);
                ProductDetails item = (ProductDetails) obj;
                return (item == null || (itemOffer = item.getOneTimePurchaseOfferDetails()) == null) ? null : itemOffer.getFormattedPrice();
            }
        } else if (type.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
            ProductDetails subscription = this.subscriptionPurchase;
            if (subscription != null) {
                List offers = subscription.getSubscriptionOfferDetails();
                if (offers != null) {
                    // The price shown is the first pricing phase of the first subscription offer.
                    SubscriptionOfferDetails offer = (SubscriptionOfferDetails) offers.get(0);
                    if (offer != null) {
                        PricingPhases pricing = offer.getPricingPhases();
                        if (pricing != null) {
                            List phases = pricing.getPricingPhaseList();
                            if (phases != null) {
                                PricingPhase phase = (PricingPhase) phases.get(0);
                                if (phase != null) {
                                    return phase.getFormattedPrice();
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
        return str;
    }

    /**
     * Returns the confirmation text for a purchase, or null after posting an error event. For
     * items, -2 (nothing loaded) shows the error chosen from the connection result and -1 (no slot
     * up to 9) posts the maximum-reached message. Any other slot gives a text with the price and
     * the current photoCount. Weather returns the bare price, and an unknown type returns null
     * with no event.
     */
    public final String getPurchaseMessage(String type) {
        int hashCode = type.hashCode();
        if (hashCode != 407450180) {
            if (hashCode != 521239354) {
                if (hashCode == 1042118221 && type.equals("PURCHASE_TYPE_WEATHER")) {
                    if (this.weatherPurchase != null) {
                        return getProductId(type);
                    }
                    showErrorMessage();
                }
            } else if (type.equals("PURCHASE_TYPE_ITEM")) {
                int nextPurchaseSlot = nextPurchaseSlot();
                if (nextPurchaseSlot == -2) {
                    showErrorMessage();
                } else if (nextPurchaseSlot != -1) {
                    return this.activity.getString(R.string.message_confirm_purchase_item, getProductId(type), Integer.valueOf(this.photoCount));
                } else {
                    String message = this.activity.getString(R.string.message_purchase_item_maximum);
                    this.loadEvent.setValue(new BillingLoadEvent(BillingLoadStatus.ERROR, message));
                }
            }
        } else if (type.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
            if (this.subscriptionPurchase != null) {
                return this.activity.getString(R.string.message_confirm_purchase_subscription, getProductId(type), Integer.valueOf(this.photoCount));
            }
            showErrorMessage();
        }
        return null;
    }

    /**
     * Closes the billing client only while it is connected; without a manager it does nothing.
     */
    public final void endConnection() {
        BillingManager mBillingManager = this.billingManager;
        if (mBillingManager != null) {
            if (mBillingManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                throw null;
            }
            BillingClient connection = (BillingClient) mBillingManager.billingClient;
            if (connection.isReady()) {
                connection.endConnection();
            }
        }
    }

    /**
     * Clears the pending flag. When the manager's stored result is OK, it queues the purchase
     * query; any other result, or none, leaves purchases unqueried.
     */
    public final void onConnected() {
        this.pendingPurchaseCheck = false;
        BillingManager mBillingManager = this.billingManager;
        if (mBillingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            throw null;
        }
        BillingResult billingResult = (BillingResult) mBillingManager.billingResult;
        if ((billingResult != null ? billingResult.getResponseCode() : -1) == 0) {
            if (mBillingManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                throw null;
            }
            mBillingManager.executeServiceRequest(new BillingTask(mBillingManager, 0));
        }
    }
}
