/*
 * Hosts the TV settings steps and answers the SettingsHost queries about purchases by reading a
 * BillingController. onCreate applies the logging preference to analytics and crash collection,
 * builds the controller and its BillingManager, observes the controller's loadEvent, and adds the
 * root step only on a fresh start. Lifecycle callbacks drive the controller: onResume calls
 * onConnected, onStop sets pendingPurchaseCheck and onDestroy ends the connection. onPause also
 * sets the shared app.ready flag that TvMainActivity reads.
 */
package com.prirator.slideshow_icloud.tv.settings;

import com.android.billingclient.api.ProductDetails;

import compat.Logger;

import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.leanback.app.GuidedStepSupportFragment;

import app.billing.BillingController;

import app.settings.tv.SettingsHost;

import app.settings.callbacks.FunctionObserver;
import app.settings.callbacks.PurchaseResultHandler;

import com.google.firebase.analytics.FirebaseAnalytics;

import common.AppContainer;

import app.prefs.PrefsHelper;

import app.task.BillingManager;

import com.prirator.slideshow_icloud.R;

import java.util.Locale;
import java.util.Objects;

public final class MyGuidedStepActivity extends SettingsHost {
   public BillingController billingController;
   public FirebaseAnalytics mFirebaseAnalytics;
   /**
    * Set to true on every startPurchase call, including calls with an unrecognised type.
    */
   public boolean purchasing;

   @Override
   public final FirebaseAnalytics getFirebaseAnalytics() {
      return this.mFirebaseAnalytics;
   }

   @Override
   public final String getSkuPrice(String type) {
      return this.billingController.getProductId(type);
   }

   @Override
   public final boolean isPurchased(String type) {
      // The result is false when the weather product details are absent, or when their getSkuPrice
      // string, upper-cased, is "FREE". Otherwise it is true. For example, a null weatherPurchase
      // gives false, and a price of "free" also gives false.
      String price = this.billingController.weatherPurchase == null ? null : this.getSkuPrice("PURCHASE_TYPE_WEATHER");
      String upperPrice;
      if (price != null) {
         upperPrice = price.toUpperCase(Locale.ROOT);
      } else {
         upperPrice = null;
      }

      // Objects.equals treats a null price as simply not free.
      boolean isFree = Objects.equals(upperPrice, "FREE");
      boolean result = false;
      if (isFree) {
         return false;
      } else {
         // Only the weather purchase is checked here.
         if ("PURCHASE_TYPE_WEATHER".equals("PURCHASE_TYPE_WEATHER")) {
            if (this.billingController.weatherPurchase == null) {
               return result;
            }
         } else {
            if (!"PURCHASE_TYPE_WEATHER".equals("PURCHASE_TYPE_SUBSCRIPTION")) {
               return result;
            }

            if (this.billingController.subscriptionPurchase == null) {
               return result;
            }
         }

         return true;
      }
   }

   @Override
   public final boolean hasPurchaseType(String type) {
      // Unknown types report false.
      boolean enabled;
      if (type.equals("PURCHASE_TYPE_WEATHER")) {
         enabled = this.billingController.weatherEnabled;
      } else if (type.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
         enabled = this.billingController.subscriptionPremium;
      } else {
         enabled = false;
      }

      return enabled;
   }

   @Override
   public final void startPurchase(String type) {
      this.purchasing = true;
      // Dispatch is on the type string's hash code, but each branch also needs an exact equals
      // match, so other strings start no purchase.
      int hashCode = type.hashCode();
      if (hashCode != 407450180) {
         if (hashCode != 521239354) {
            if (hashCode == 1042118221 && type.equals("PURCHASE_TYPE_WEATHER")) {
               BillingController controller = this.billingController;
               BillingManager manager = controller.billingManager;
               ProductDetails product = controller.weatherPurchase;
               // The weather purchase goes straight to BillingManager with the weatherPurchase
               // product details. The other types go through controller methods.
               manager.launchPurchase(product);
            }
         } else if (type.equals("PURCHASE_TYPE_ITEM")) {
            this.billingController.purchaseNextItem();
         }
      } else if (type.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
         this.billingController.purchaseSubscription();
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_guided_step);
      this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
      // Analytics and crash collection follow the stored logging preference, which defaults to on.
      boolean loggingEnabled = PrefsHelper.getBooleanPref(this, "PERMISSION_LOGGING", true);
      this.getFirebaseAnalytics().setAnalyticsCollectionEnabled(loggingEnabled);
      Logger.setCollectionEnabled(loggingEnabled);
      if (loggingEnabled) {
         // An instance id is only ensured when logging is allowed.
         PrefsHelper.ensureInstanceId(this);
      }

      BillingController controller = this.billingController = new BillingController(this, "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V4ISGAEGl5jsj00EjzAt6LegbU/WN/MglEugYQbMw0wr5Ic1iP61Rx+A8yVhIaMwwzcsMoth9olfPbvae0lW8x3lVBIHRRHvNW06/O+4xhRCUeunPYw7aHoaw3d2n3eilefjZdVXScKZ7s7grKzECnhwh4KeI16/zn9gx5gFcOQTOAInaYplxQx7a7sV13UlAx+5rjCcBNeCmjUhG/LkrI27tkbuWUZfjQeD8fGOrAKD9RvytpqmDLImBsOXMFkTIhWRVQqCauvrWEdQKKfFlKfsARs5P4yEifr4pd1az/ajT3gU4wKZKE22V/2ssmQzDlYIABqexXJxTdl1jeoYUaYfibZqUCr2PwVy4Fm80sMQwoAKQ5q5U4pZNpmseavIT07ZfgjUaNtOSFL9uKD3wYm4gxPFcbvcQxMcH6MzGmRW4gmXDA2LPEjS1BeR/yu+0lDonPgU16HpNQrYllDkkj0iYOi5d4DZMGWyKnVWHZz6A==");
      // The handler is registered as an observer of loadEvent with this activity as lifecycle
      // owner.
      PurchaseResultHandler handler = new PurchaseResultHandler(1, this);
      FunctionObserver observer = new FunctionObserver(3, handler);
      controller.loadEvent.observe(this, observer);
      BillingController activeController = this.billingController;
      // The manager is built from the controller's own activity and publicKey fields and stored
      // back on the controller after the observer is in place.
      activeController.billingManager = new BillingManager(activeController.activity, activeController, activeController.publicKey);
      // On recreation the fragment manager restores the step stack, so adding the root again would
      // stack a duplicate.
      if (savedInstanceState == null) {
         GuidedStepSupportFragment.addAsRoot(this, new FirstStepFragment(), R.id.guided_step_container);
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.billingController.endConnection();
   }

   @Override
   public final void onDialogButtonClick(boolean positive, String tag) {
      // Only a positive answer with a non-null tag acts. TAG_DIALOG_CONSUME re-queries purchases.
      // TAG_DIALOG_REMOVE clears all WebView cookies, resets preferences while keeping the weather
      // data, and closes. TAG_DIALOG_FINISH, sent by FirstStepFragment, closes.
      if (positive && tag != null) {
         int hashCode = tag.hashCode();
         if (hashCode != 148996965) {
            if (hashCode != 488828758) {
               if (hashCode == 2128469834 && tag.equals("TAG_DIALOG_CONSUME")) {
                  this.billingController.queryPurchases();
               }
            } else if (tag.equals("TAG_DIALOG_REMOVE")) {
               CookieManager.getInstance().removeAllCookies(null);
               PrefsHelper.resetKeepingWeather(this);
               this.finish();
            }
         } else if (tag.equals("TAG_DIALOG_FINISH")) {
            this.finish();
         }
      }

   }

   @Override
   public final void onPause() {
      super.onPause();
      // This makes TvMainActivity skip auto-starting the slideshow once when the user comes back
      // from settings.
      AppContainer.getSlideshowApp().ready = true;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Called on every resume, not only the first.
      this.billingController.onConnected();
   }

   @Override
   public final void onStop() {
      super.onStop();
      // The flag is set every time the activity stops.
      this.billingController.pendingPurchaseCheck = true;
   }
}
