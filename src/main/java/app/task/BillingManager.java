/*
 * Owns the Play billing client for one activity and keeps the BillingController's purchase state
 * in step with the store. Requests go through executeServiceRequest, which runs them at once when
 * connected or after a new connection attempt. Purchases from the buy flow (onPurchasesUpdated) or
 * from a query (handlePurchases) pass through processPurchase, which checks the signature and
 * raises the photo slot or the weather or subscription flag. savePurchaseState then derives the
 * photo count, writes it and both flags to prefs, and a BillingLoadEvent is posted to
 * controller.loadEvent.
 */
package app.task;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import app.billing.BillingCallback;
import app.billing.BillingController;
import app.billing.BillingLoadEvent;
import app.billing.BillingLoadStatus;
import app.billing.BillingTask;
import app.prefs.PrefsHelper;
import app.security.MasterKeyDecoder;
import app.task.RequestRunnable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import compat.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Play billing client for one activity: connects, runs requests once connected, launches
 * purchases and turns verified purchases into the controller's state and the entitlement prefs.
 * A purchase counts only when its signature verifies against publicKey.
 */
public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * The photo count is 500, plus 500 per pack slot, plus 5000 while the subscription is held.
     */
    public static final int BASE_NUMBER_OF_PHOTOS = 500;
    public static final int PHOTOS_PER_PACK = 500;
    public static final int PHOTOS_FOR_SUBSCRIPTION = 5000;

    public final Activity activity;
    public final BillingController controller;
    public final String publicKey;
    public final BillingClient billingClient;
    /**
     * Result of the latest set-up attempt; connected is true only when that result was OK and no
     * disconnect has been reported since.
     */
    public BillingResult billingResult;
    public boolean connected;
    public boolean autoQueryPurchases = true;

    public BillingManager(Activity activity, BillingController controller, String publicKey) {
        this.activity = activity;
        this.controller = controller;
        this.publicKey = publicKey;
        this.billingClient = BillingClient.newBuilder(activity).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        // Linked before connecting, so the controller can reach this manager by the time set-up
        // answers.
        controller.billingManager = this;
        // Product details are loaded once set-up has finished, whatever its result.
        startServiceConnection(new BillingTask(this, 1));
    }

    public void startServiceConnection(final Runnable onSetupFinished) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                billingResult = result;
                connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // The follow-up runs whatever the response code, so a request queued by
                // executeServiceRequest also runs after a failed set-up.
                if (onSetupFinished != null) {
                    onSetupFinished.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public void executeServiceRequest(Runnable request) {
        if (connected) {
            request.run();
        } else {
            // Each call made while disconnected starts its own connection attempt, and the request
            // runs from that attempt's set-up callback.
            startServiceConnection(request);
        }
    }

    public void launchPurchase(ProductDetails product) {
        ArrayList<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        // Only subscriptions carry offer details, and the first offer's token is used; one-time
        // products have none and are sent without a token.
        if (offers != null && !offers.isEmpty()) {
            builder.setOfferToken(offers.get(0).getOfferToken());
        }
        params.add(builder.build());
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.launchBillingFlow(activity, flowParams);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            boolean refused = false;
            for (Purchase purchase : purchases) {
                // The compound assignment still calls processPurchase for every purchase after one
                // is refused; refused only records whether any failed.
                refused |= !processPurchase(purchase);
            }
            savePurchaseState();
            // One refused purchase turns the whole batch's event into an error, though the
            // accepted ones are already saved.
            controller.loadEvent.setValue(refused
                    ? new BillingLoadEvent(BillingLoadStatus.ERROR, activity.getString(R.string.billing_error_acknowledge))
                    : new BillingLoadEvent());
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel posts the same empty event as success, so listeners stop waiting without an
            // error message.
            controller.loadEvent.setValue(new BillingLoadEvent());
        } else {
            // Any other code, including OK with a null list, is logged with its response code and
            // reported as an error.
            Logger.setIntKey(code, "ResponseCode");
            Logger.recordException(new CrashlyticsException("Failed to purchase. " + result.getDebugMessage()));
            controller.loadEvent.setValue(new BillingLoadEvent(BillingLoadStatus.ERROR, activity.getString(R.string.billing_error_acknowledge)));
        }
    }

    /** Answer to a purchase query of one product type ("inapp" or "subs"). */
    public void handlePurchases(String type, BillingResult result, List<Purchase> purchases) {
        // A failed query leaves controller state and prefs unchanged and posts no event.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.setIntKey(result.getResponseCode(), "ResponseCode");
            Logger.recordException(new CrashlyticsException("Failed to query purchases. " + result.getDebugMessage()));
            return;
        }
        BillingController controller = this.controller;
        // Only the flags this product type grants are reset before recounting, so an entitlement
        // missing from the answer is cleared; a subs answer keeps the current slot and weather
        // flag.
        if ("inapp".equals(type)) {
            controller.purchasedSlot = 0;
            controller.weatherEnabled = false;
        } else {
            controller.subscriptionPremium = false;
        }
        // Consume-all (queryPurchases): one-time products go back to the store and none counts.
        boolean consumeAll = controller.restoring && "inapp".equals(type);
        if (consumeAll) {
            // Cleared at once, so only the first inapp answer after restoring is consumed.
            controller.restoring = false;
        }
        for (Purchase purchase : purchases) {
            if (consumeAll) {
                // Consumed purchases are not counted, so the slot and weather flag stay reset and
                // savePurchaseState writes a count with no packs.
                consume(purchase);
            } else {
                processPurchase(purchase);
            }
        }
        savePurchaseState();
        controller.loadEvent.setValue(new BillingLoadEvent());
    }

    /** Returns false when the purchase is refused because its signature cannot be verified. */
    public boolean processPurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Logger.recordException(new CrashlyticsException("Purchase signature could not be verified. Skipping. " + purchase.getOrderId()));
            return false;
        }
        // Pending or unspecified purchases are accepted but grant nothing until they turn
        // PURCHASED.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return true;
        }
        BillingController controller = this.controller;
        String purchaseType = "PURCHASE_TYPE_ITEM";
        // When one purchase lists several matching ids, the last weather or subscription id sets
        // the type.
        for (String productId : purchase.getProducts()) {
            if (productId.startsWith("increase_the_number_of_photos_")) {
                // The suffix is the slot number and slots do not add up: holding slots 1 and 3
                // gives slot 3, so 500 + 500 × 3 = 2000 photos.
                int slot = Integer.parseInt(productId.substring("increase_the_number_of_photos_".length()));
                controller.purchasedSlot = Math.max(controller.purchasedSlot, slot);
            } else if (productId.equals("enable_weather_function")) {
                purchaseType = "PURCHASE_TYPE_WEATHER";
            } else if (productId.equals("subscription_premium")) {
                purchaseType = "PURCHASE_TYPE_SUBSCRIPTION";
            }
        }
        // Photo slots count at once, but weather and the subscription are granted here only when
        // already acknowledged.
        if (purchase.isAcknowledged()) {
            if (purchaseType.equals("PURCHASE_TYPE_WEATHER")) {
                controller.weatherEnabled = true;
            } else if (purchaseType.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
                controller.subscriptionPremium = true;
            }
        } else {
            // The acknowledgement answer grants the weather function or the subscription.
            controller.purchaseType = purchaseType;
            // controller.purchaseType is a single field, so a later unacknowledged purchase in the
            // same batch overwrites it.
            acknowledge(purchase);
        }
        return true;
    }

    public void acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        executeServiceRequest(new RequestRunnable(this, params, new BillingCallback(this, 2), 2));
    }

    public void consume(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        executeServiceRequest(new RequestRunnable(this, params, new BillingCallback(this, 3), 1));
    }

    private void savePurchaseState() {
        BillingController controller = this.controller;
        // Example: slot 2 with the subscription gives 500 + 500 × 2 + 5000 = 6500; slot 0 without
        // it gives the base 500.
        controller.photoCount = BASE_NUMBER_OF_PHOTOS + PHOTOS_PER_PACK * controller.purchasedSlot
                + (controller.subscriptionPremium ? PHOTOS_FOR_SUBSCRIPTION : 0);
        PrefsHelper.putIntPref(controller.photoCount, activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue");
        PrefsHelper.putBooleanPref(activity, "IS_ENABLE_WEATHER_FUNCTION", controller.weatherEnabled);
        PrefsHelper.putBooleanPref(activity, "IS_SUBSCRIPTION_PREMIUM", controller.subscriptionPremium);
    }

    /** The key reaches this class encoded; when it cannot be decoded no purchase verifies. */
    public boolean verifyValidSignature(String signedData, String signature) {
        try {
            // Any exception from decoding the key or checking the signature is logged and counts
            // as not verified.
            return verifyPurchase(MasterKeyDecoder.decode(publicKey), signedData, signature);
        } catch (Exception e) {
            Logger.recordException(new CrashlyticsException("Purchase signature check failed. " + e.getMessage()));
            return false;
        }
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws Exception {
        // An empty key, data or signature is rejected without trying to verify.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        // The key is base64 X.509 RSA, the UTF-8 bytes of the original JSON are checked with
        // SHA1withRSA and the signature is base64; malformed input throws to the caller.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(signedData.getBytes("UTF-8"));
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    public void endConnection() {
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
}
