package app.billing;

import runtime.Intrinsics;

import text.StringUtils;

import compat.Logger;

import billingclient.BillingResponse;
import billingclient.ProductInfo;
import billingclient.ProductInfoListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collections.EmptyCollection;
import collections.ListUtils;

/**
 * Receives product details for one query; mode 0 handles the in-app list (photo packs and
 * weather), any other mode handles the subscription list.
 */
public final class PurchaseUpdateListener implements ProductInfoListener {

    public final int mode;
    public final BillingController controller;

    public PurchaseUpdateListener(BillingController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onPurchasesUpdated(BillingResponse billingResult12, ArrayList list) {
        switch (mode) {
            case 0:
                BillingController this$0 = controller;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(billingResult12, "billingResult12");
                // A non-zero response code is treated as failure, and so is a successful but empty
                // list.
                if (billingResult12.responseCode != 0) {
                    this$0.showErrorMessage();
                } else if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ProductInfo purchase = (ProductInfo) it.next();
                        String productId = purchase.productId;
                        Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
                        // Photo-pack ids end in their slot number, for example
                        // increase_the_number_of_photos_3 is stored under key 3.
                        boolean bContainsPhotoPackPDocID = StringUtils.contains(productId, "increase_the_number_of_photos_");
                        CharSequence charSequencePDocID = purchase.productId;
                        if (bContainsPhotoPackPDocID) {
                            Intrinsics.checkNotNullExpressionValue(charSequencePDocID, "getProductId(...)");
                            Pattern nextPurchaseSlotPattern = Pattern.compile("_");
                            Intrinsics.checkNotNullExpressionValue(nextPurchaseSlotPattern, "compile(...)");
                            // Limit 0 means split without a cap, so trailing empty parts are
                            // removed afterwards.
                            StringUtils.checkLimit(0);
                            // Split the product id on '_'
                            Matcher matcher = nextPurchaseSlotPattern.matcher(charSequencePDocID);
                            List listPDocID;
                            if (!matcher.find()) {
                                listPDocID = Logger.listOf(charSequencePDocID.toString());
                            } else {
                                ArrayList arrayList = new ArrayList(10);
                                int i2 = 0;
                                do {
                                    // Each piece runs from the previous separator's end to the
                                    // current one's start, so two separators in a row give an
                                    // empty piece.
                                    arrayList.add(charSequencePDocID.subSequence(i2, matcher.start()).toString());
                                    i2 = matcher.end();
                                } while (matcher.find());
                                arrayList.add(charSequencePDocID.subSequence(i2, charSequencePDocID.length()).toString());
                                listPDocID = arrayList;
                            }
                            // Drop trailing empty parts
                            List list2 = EmptyCollection.INSTANCE;
                            if (!listPDocID.isEmpty()) {
                                ListIterator listIterator = listPDocID.listIterator(listPDocID.size());
                                while (listIterator.hasPrevious()) {
                                    if (((String) listIterator.previous()).length() != 0) {
                                        // Keeps everything up to and including the last non-empty
                                        // piece; if every piece is empty, the list stays empty.
                                        list2 = ListUtils.take((Iterable) listPDocID, listIterator.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }

                            // The last part is the slot number
                            String[] strings = (String[]) list2.toArray(new String[0]);
                            // Throws NumberFormatException if the last piece is not numeric, and
                            // an index error if no pieces remain.
                            Integer slotNumber = Integer.parseInt(strings[strings.length - 1]);
                            // A later product with the same slot replaces the earlier one.
                            this$0.purchaseMap.put(slotNumber, purchase);
                        } else if (Intrinsics.areEqual(charSequencePDocID, "enable_weather_function")) {
                            this$0.weatherPurchase = purchase;
                        }
                    }
                } else {
                    this$0.showErrorMessage();
                }
                return;
            default:
                BillingController this$02 = controller;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(billingResult12, "billingResult12");
                if (billingResult12.responseCode != 0) {
                    this$02.showErrorMessage();
                } else if (!list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        ProductInfo purchase2 = (ProductInfo) it2.next();
                        if (Intrinsics.areEqual(purchase2.productId, "subscription_premium")) {
                            this$02.subscriptionPurchase = purchase2;
                            // Stops at the first subscription_premium match; anything after it is
                            // ignored.
                            return;
                        }
                    }
                } else {
                    this$02.showErrorMessage();
                }
        }
    }
}
