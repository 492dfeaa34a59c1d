/*
 * Receives product details answers and stores the products in a BillingController. Mode 0 handles
 * the in-app list: photo pack ids are split on underscores, their trailing number becomes the
 * purchaseMap key, and the weather product goes into weatherPurchase. Any other mode handles
 * subscriptions and keeps the first product whose id is subscription_premium. A non-OK response or
 * an empty list shows the controller's error message instead.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

public final class PurchaseUpdateListener implements ProductDetailsResponseListener {

    /**
     * 0 for the in-app answer; any other value for the subscription answer.
     */
    public final int mode;
    public final BillingController controller;

    public PurchaseUpdateListener(BillingController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        switch (mode) {
            case 0:
                BillingController this$0 = controller;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult12");
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    this$0.showErrorMessage();
                } else if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ProductDetails product = (ProductDetails) it.next();
                        String productId = product.getProductId();
                        Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
                        // Matches the substring anywhere in the id, not only as a prefix.
                        boolean isPhotoPack = productId.contains("increase_the_number_of_photos_");
                        CharSequence productIdText = product.getProductId();
                        if (isPhotoPack) {
                            Intrinsics.checkNotNullExpressionValue(productIdText, "getProductId(...)");
                            Pattern separator = Pattern.compile("_");
                            Intrinsics.checkNotNullExpressionValue(separator, "compile(...)");
                            // Limit 0 means no split limit, as in Kotlin's split.
                            StringsKt.requireNonNegativeLimit(0);
                            // Split the product id on '_'
                            Matcher matcher = separator.matcher(productIdText);
                            List idParts;
                            if (!matcher.find()) {
                                idParts = CollectionsKt.listOf(productIdText.toString());
                            } else {
                                ArrayList arrayList = new ArrayList(10);
                                int i2 = 0;
                                do {
                                    // Each part is the text between the end of the previous match
                                    // and the start of this one, so two adjacent underscores yield
                                    // an empty part.
                                    arrayList.add(productIdText.subSequence(i2, matcher.start()).toString());
                                    i2 = matcher.end();
                                } while (matcher.find());
                                arrayList.add(productIdText.subSequence(i2, productIdText.length()).toString());
                                idParts = arrayList;
                            }
                            // Drop trailing empty parts
                            List list2 = CollectionsKt.emptyList();
                            if (!idParts.isEmpty()) {
                                ListIterator listIterator = idParts.listIterator(idParts.size());
                                while (listIterator.hasPrevious()) {
                                    if (((String) listIterator.previous()).length() != 0) {
                                        // Keeps the parts up to the last non-empty one:
                                        // nextIndex() + 1 is that part's index plus one, which is
                                        // the number of parts to keep. When every part is empty,
                                        // list2 stays empty.
                                        list2 = CollectionsKt.take(idParts, listIterator.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }

                            // The last part is the slot number
                            String[] strings = (String[]) list2.toArray(new String[0]);
                            // For increase_the_number_of_photos_7 the last part is "7", so the key
                            // is 7. A later product with the same slot replaces the earlier one,
                            // and a non-numeric last part throws NumberFormatException.
                            Integer slotNumber = Integer.parseInt(strings[strings.length - 1]);
                            this$0.purchaseMap.put(slotNumber, product);
                        } else if (Intrinsics.areEqual(productIdText, "enable_weather_function")) {
                            this$0.weatherPurchase = product;
                        }
                    }
                } else {
                    this$0.showErrorMessage();
                }
                return;
            default:
                BillingController this$02 = controller;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(billingResult, "billingResult12");
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    this$02.showErrorMessage();
                } else if (!list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        ProductDetails product = (ProductDetails) it2.next();
                        if (Intrinsics.areEqual(product.getProductId(), "subscription_premium")) {
                            this$02.subscriptionPurchase = product;
                            // Returns at the first match, so later products in the list are not
                            // inspected.
                            return;
                        }
                    }
                } else {
                    this$02.showErrorMessage();
                }
        }
    }
}
