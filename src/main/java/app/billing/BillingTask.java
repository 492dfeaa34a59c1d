package app.billing;

import app.task.BillingManager;

import app.task2.TaskRunnable;

import runtime.Intrinsics;

import billingclient.BillingConnection;
import billingclient.BillingResponse;
import billingclient.ProductBuilder;
import billingclient.PurchaseQuery;

import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.util.ArrayList;

import strings.PatternUtils;

import params.ParamsBuilder;

import compat.Logger;

/**
 * Mode 0 queries owned purchases for both product types; other modes run after connection setup
 * and load product details.
 */
public final class BillingTask implements Runnable {

    public final int mode;
    public final BillingManager manager;

    public BillingTask(BillingManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                BillingManager manager = this.manager;
                Intrinsics.checkNotNullParameter(manager, "this$0");
                // The two queries go out one after another without waiting, so the inapp and subs
                // callbacks can come back in either order.
                ParamsBuilder inappParams = new ParamsBuilder(2, false);
                inappParams.productType = "inapp";
                PurchaseQuery inappQuery = new PurchaseQuery(inappParams);
                BillingCallback inappCallback = new BillingCallback(manager, 0);
                BillingConnection connection = (BillingConnection) manager.billingClient;
                connection.queryPurchases(inappQuery, inappCallback);
                ParamsBuilder subsParams = new ParamsBuilder(2, false);
                subsParams.productType = "subs";
                PurchaseQuery subsQuery = new PurchaseQuery(subsParams);
                BillingCallback subsCallback = new BillingCallback(manager, 1);
                connection.queryPurchases(subsQuery, subsCallback);
                return;
            default:
                BillingManager manager2 = this.manager;
                Intrinsics.checkNotNullParameter(manager2, "this$0");
                BillingResponse billingResult = (BillingResponse) manager2.billingResult;
                // This mode assumes setup already stored a result; a null one throws here.
                Intrinsics.checkNotNull(billingResult);
                BillingController controller = (BillingController) manager2.controller;
                controller.getClass();
                if (billingResult.responseCode != 0) {
                    // The code and debug text are recorded before the user sees the error, so each
                    // failure is logged once.
                    Logger.recordException(new CrashlyticsException("Billing Error. ResponseCode=" + billingResult.responseCode + ": " + billingResult.debugMessage));
                    controller.showErrorMessage();
                } else {
                    ArrayList arrayList_productList = new ArrayList();
                    ArrayList arrayList_subscriptionList = new ArrayList();
                    // Photo packs for slots 1 to 9
                    for (int i2 = 1; i2 < 10; i2++) {
                        ProductBuilder photoProduct = new ProductBuilder();
                        photoProduct.productId = PatternUtils.appendNumber(i2, "increase_the_number_of_photos_");
                        photoProduct.productType = "inapp";
                        arrayList_productList.add(photoProduct.build());
                    }
                    ProductBuilder weatherProduct = new ProductBuilder();
                    weatherProduct.productId = "enable_weather_function";
                    weatherProduct.productType = "inapp";

                    arrayList_productList.add(weatherProduct.build());

                    ProductBuilder subscriptionProduct = new ProductBuilder();
                    subscriptionProduct.productId = "subscription_premium";
                    subscriptionProduct.productType = "subs";

                    arrayList_subscriptionList.add(subscriptionProduct.build());

                    BillingManager purchasesConnection = controller.billingManager;
                    if (purchasesConnection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        throw null;
                    }
                    PurchaseUpdateListener productListener = new PurchaseUpdateListener(controller, 0);
                    // In-app and subscription details are requested separately, since they go to
                    // listeners with different modes.
                    purchasesConnection.executeServiceRequest(new TaskRunnable(arrayList_productList, purchasesConnection, productListener, 3));

                    BillingManager subscriptionConnection = controller.billingManager;
                    if (subscriptionConnection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        throw null;
                    }
                    PurchaseUpdateListener subscriptionListener = new PurchaseUpdateListener(controller, 1);
                    subscriptionConnection.executeServiceRequest(new TaskRunnable(arrayList_subscriptionList, subscriptionConnection, subscriptionListener, 3));
                }
                // Runs even after a failed setup, so a purchase query can still be queued after an
                // error.
                if (manager2.autoQueryPurchases) {
                    manager2.executeServiceRequest(new BillingTask(manager2, 0));
                }

                return;
        }
    }
}
