/*
 * Runnable given to BillingManager.executeServiceRequest, and mode selects one of two billing
 * steps. Mode 0 starts asynchronous purchase queries for in-app products and subscriptions, and a
 * BillingCallback answers each. Any other mode reads the manager's stored BillingResult. If that
 * result is OK, it requests product details for the photo packs, the weather feature and the
 * subscription, and a PurchaseUpdateListener fills the BillingController from each answer. On
 * failure it logs the error and shows an error message.
 */
package app.billing;

import app.task.BillingManager;

import app.task.RequestRunnable;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import java.util.ArrayList;



import compat.Logger;

public final class BillingTask implements Runnable {

    /**
     * 0 queries purchases; any other value loads product details.
     */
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
                QueryPurchasesParams.Builder inappParams = QueryPurchasesParams.newBuilder();
                inappParams.setProductType("inapp");
                QueryPurchasesParams inappQuery = inappParams.build();
                // Callback type 0 tags the results as "inapp" and type 1 below tags them as
                // "subs". The two queries run independently and may answer in either order.
                BillingCallback inappCallback = new BillingCallback(manager, 0);
                BillingClient connection = (BillingClient) manager.billingClient;
                connection.queryPurchasesAsync(inappQuery, inappCallback);
                QueryPurchasesParams.Builder subsParams = QueryPurchasesParams.newBuilder();
                subsParams.setProductType("subs");
                QueryPurchasesParams subsQuery = subsParams.build();
                BillingCallback subsCallback = new BillingCallback(manager, 1);
                connection.queryPurchasesAsync(subsQuery, subsCallback);
                return;
            default:
                BillingManager manager2 = this.manager;
                Intrinsics.checkNotNullParameter(manager2, "this$0");
                // Throws if no BillingResult has been stored on the manager yet.
                BillingResult billingResult = (BillingResult) manager2.billingResult;
                Intrinsics.checkNotNull(billingResult);
                BillingController controller = (BillingController) manager2.controller;
                controller.getClass();
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Logger.recordException(new CrashlyticsException("Billing Error. ResponseCode=" + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
                    controller.showErrorMessage();
                } else {
                    ArrayList productList = new ArrayList();
                    ArrayList subscriptionList = new ArrayList();
                    // Photo packs for slots 1 to 9
                    for (int i2 = 1; i2 < 10; i2++) {
                        QueryProductDetailsParams.Product.Builder photoProduct = QueryProductDetailsParams.Product.newBuilder();
                        // Ids run from increase_the_number_of_photos_1 to
                        // increase_the_number_of_photos_9; PurchaseUpdateListener parses the
                        // trailing number back into the purchaseMap key.
                        photoProduct.setProductId("increase_the_number_of_photos_" + i2);
                        photoProduct.setProductType("inapp");
                        productList.add(photoProduct.build());
                    }
                    QueryProductDetailsParams.Product.Builder weatherProduct = QueryProductDetailsParams.Product.newBuilder();
                    weatherProduct.setProductId("enable_weather_function");
                    weatherProduct.setProductType("inapp");

                    // Weather shares the in-app request with the photo packs, so listener mode 0
                    // handles both.
                    productList.add(weatherProduct.build());

                    QueryProductDetailsParams.Product.Builder subscriptionProduct = QueryProductDetailsParams.Product.newBuilder();
                    subscriptionProduct.setProductId("subscription_premium");
                    subscriptionProduct.setProductType("subs");

                    // The subscription gets its own list because one product details query may not
                    // mix product types; listener mode 1 picks it up.
                    subscriptionList.add(subscriptionProduct.build());

                    BillingManager purchasesConnection = controller.billingManager;
                    if (purchasesConnection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        throw null;
                    }
                    PurchaseUpdateListener productListener = new PurchaseUpdateListener(controller, 0);
                    // Both requests go through the controller's billingManager, which throws if it
                    // is unset even though this task already holds a manager.
                    purchasesConnection.executeServiceRequest(new RequestRunnable(productList, purchasesConnection, productListener, 3));

                    BillingManager subscriptionConnection = controller.billingManager;
                    if (subscriptionConnection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        throw null;
                    }
                    PurchaseUpdateListener subscriptionListener = new PurchaseUpdateListener(controller, 1);
                    subscriptionConnection.executeServiceRequest(new RequestRunnable(subscriptionList, subscriptionConnection, subscriptionListener, 3));
                }
                // Runs whether or not the product request succeeded, so purchases are queried even
                // after a failed result while autoQueryPurchases is set.
                if (manager2.autoQueryPurchases) {
                    manager2.executeServiceRequest(new BillingTask(manager2, 0));
                }

                return;
        }
    }
}
