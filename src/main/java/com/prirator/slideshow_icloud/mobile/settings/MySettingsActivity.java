/*
 * Hosts the phone settings screens. In television mode it hands off to the guided-step settings
 * activity; otherwise it inflates a data-bound layout, sets up analytics and a BillingController,
 * and shows TopFragment as the root screen. Sub-screens opened from preferences or showFragment
 * replace the content container and go on the back stack, so a back stack count of zero means the
 * root screen. Purchase checks and purchase launches go through billingController, keyed by
 * PURCHASE_TYPE_* strings, and confirm dialogs report back through onDialogButtonClick by tag. The
 * billing and loading methods need onCreate to have set binding and billingController first;
 * reading them earlier throws UninitializedPropertyAccessException.
 */
package com.prirator.slideshow_icloud.mobile.settings;

import app.task.BillingManager;
import app.task.TaskRunnable;

import kotlin.jvm.internal.Intrinsics;

import app.billing.BillingController;

import app.ui.binding.ToggleBinding;

import app.settings.MobileSettingsHost;

import androidx.databinding.DataBindingUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.CookieManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirator.slideshow_icloud.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.mobile.settings.TopFragment;

import app.prefs.PrefsHelper;

import app.settings.callbacks.FunctionObserver;
import app.settings.callbacks.PurchaseResultHandler;
import app.settings.callbacks.SettingsScreenCallback;

import androidx.appcompat.app.ActionBar;

import compat.Logger;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Locale;

import app.dialog.listeners.ConfirmDialogListener;

/**
 * Acts as its own confirm-dialog listener and as the handler that opens preference sub-screens, so
 * both kinds of callback return here.
 */
public final class MySettingsActivity extends MobileSettingsHost implements ConfirmDialogListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
{
    public static final int ZERO = 0;
    /**
     * Set in onCreate; its enabled flag is what setLoading changes to show or hide the loading
     * state.
     */
    public ToggleBinding binding;
    public FirebaseAnalytics firebaseAnalytics;
    public BillingController billingController;
    /**
     * Set to true when a purchase flow starts; nothing in this class clears it.
     */
    public boolean purchasing;

    /**
     * Asks the controller for the product id of a purchase type, throwing if billingController has
     * not been set yet.
     */
    public final String getProductId(final String purchaseType)
    {
        final BillingController controller = MySettingsActivity.this.billingController;
        if(controller == null)
            Intrinsics.throwUninitializedPropertyAccessException("billingController");

        return controller.getProductId(purchaseType);
    }

    /**
     * A product id that upper-cases to FREE, such as "free" or "Free", gives false for every type.
     * Otherwise weather and subscription count as bought when the controller holds the matching
     * purchase object, and any other type, including PURCHASE_TYPE_ITEM, gives false. A null
     * product id is not FREE and goes on to the switch.
     */
    public final boolean isPurchased(String purchaseType)
    {
        // Without the weather product's details (billing unavailable) it cannot be bought, and
        // its price lookup below would fail on the missing details.
        if(purchaseType.equals("PURCHASE_TYPE_WEATHER") && this.billingController != null && this.billingController.weatherPurchase == null)
            return false;

        String productId = this.getProductId(purchaseType);
        if(productId != null)
        {
            // Locale.ROOT keeps the comparison independent of the device language, where locale
            // rules such as the Turkish dotted i could change letters.
            productId = productId.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(productId, "toUpperCase(...)");
        }
        else productId = null;

        boolean returnVal;
        if(Intrinsics.areEqual(productId, "FREE")) returnVal = false;
        else
        {
            switch(purchaseType)
            {
                case "PURCHASE_TYPE_WEATHER":
                {
                    final BillingController billingController = this.billingController;
                    if(billingController == null)
                        Intrinsics.throwUninitializedPropertyAccessException("billingController");

                    returnVal = billingController.weatherPurchase != null;
                    break;
                }
                case "PURCHASE_TYPE_SUBSCRIPTION":
                {
                    final BillingController controller = this.billingController;
                    if(controller == null)
                        Intrinsics.throwUninitializedPropertyAccessException("billingController");

                    returnVal = controller.subscriptionPurchase != null;
                    break;
                }
                default:
                    returnVal = false;
                    break;
            }
        }

        return returnVal;
    }

    /**
     * Returns the controller's availability flag for weather or subscription; every other type is
     * reported as not enabled.
     */
    public final boolean isPurchaseEnabled(final String purchaseType)
    {
        boolean returnVal;
        switch(purchaseType)
        {
            case "PURCHASE_TYPE_WEATHER":
                final BillingController billingController = this.billingController;
                if(billingController == null)
                    Intrinsics.throwUninitializedPropertyAccessException("billingController");

                returnVal = billingController.weatherEnabled;
                break;

            case "PURCHASE_TYPE_SUBSCRIPTION":
                final BillingController controller = this.billingController;
                if(controller == null)
                    Intrinsics.throwUninitializedPropertyAccessException("billingController");

                returnVal = controller.subscriptionPremium;
                break;

            default:
                returnVal = false;
                break;
        }

        return returnVal;
    }

    /**
     * True when the parsed album selection is empty; the key handling uses it to ask before the
     * user leaves.
     */
    public final boolean hasNoSelectedAlbums()
    {
        return PrefsHelper.getSelectedAlbums(this).size() == 0;
    }

    /**
     * Swaps in a sub-screen and records it on the back stack, so Back or popBackStack returns to
     * the previous screen.
     */
    public final void showFragment(final Fragment fragment)
    {
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        supportFragmentManager.getClass();
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.settings_activity_content, fragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Marks a purchase as running and shows loading before handing off. Weather launches the
     * loaded weather product through the BillingManager that onCreate stored on the controller,
     * while item and subscription delegate to the controller. Any other type starts no flow but
     * still leaves purchasing and the loading state set.
     */
    public final void startPurchase(final String purchaseType)
    {
        this.purchasing = true;
        this.setLoading(true);

        final BillingController billingController;
        switch (purchaseType)
        {
        case "PURCHASE_TYPE_WEATHER":
            billingController = this.billingController;
            if(billingController == null)
                Intrinsics.throwUninitializedPropertyAccessException("billingController");

            final BillingManager billingManager = billingController.billingManager;
            if(billingManager == null)
                Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");

            final var weatherPurchase = billingController.weatherPurchase;
            // The weather flow buys the loaded product, so it fails if weatherPurchase is
            // null.
            Intrinsics.checkNotNull(weatherPurchase);
            billingManager.launchPurchase(weatherPurchase);
            return;

        case "PURCHASE_TYPE_ITEM":
            billingController = this.billingController;
            if(billingController == null)
                Intrinsics.throwUninitializedPropertyAccessException("billingController");

            billingController.purchaseNextItem();
            return;

        case "PURCHASE_TYPE_SUBSCRIPTION":
            billingController = this.billingController;
            if(billingController == null)
                Intrinsics.throwUninitializedPropertyAccessException("billingController");

            billingController.purchaseSubscription();
            return;
        }
    }

    /**
     * Pushes a new enabled value into the binding and refreshes the views right away rather than
     * on the next frame.
     */
    public final void setLoading(boolean enabled)
    {
        ToggleBinding toggleBinding = this.binding;
        if(toggleBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");

        toggleBinding.enabled = enabled;
        // Flags the binding as changed under its own lock before notifying, so the pending rebind
        // below has work to do.
        synchronized (toggleBinding) {
            toggleBinding.dirtyBits |= 1L;
        }
        toggleBinding.notifyChange();
        toggleBinding.executePendingBindings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The phone theme has the action bar that carries the Up button and the page title.
        this.setTheme(R.style.CompleteTheme_ScreenGrabber);
        super.onCreate(savedInstanceState);

        // In television mode the phone UI is not built: the TV settings activity opens without
        // history, and this one finishes and returns before binding or billing are set up.
        if(PrefsHelper.isTelevisionMode(this))
        {
            Intent localIntent = new Intent(this, MyGuidedStepActivity.class);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(localIntent);
            this.finish();

            return;
        }

        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent and then made the content view; loading is switched on before
        // billing has been set up.
        ToggleBinding binding = DataBindingUtil.inflate(inflater, R.layout.mobile_activity_settings, null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.binding = binding;
        this.setContentView(binding.getRoot());
        this.setLoading(true);

        // Show the home-as-up button in the action bar
        final ActionBar supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null)
        {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The logging permission defaults to true. The same value switches both analytics
        // collection and the Logger, and an instance id is ensured only when logging is on.
        boolean loggingEnabled = PrefsHelper.getBooleanPref(this, "PERMISSION_LOGGING", true);
        final FirebaseAnalytics analytics = this.firebaseAnalytics;
        if(analytics == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mFirebaseAnalytics");
        }

        analytics.setAnalyticsCollectionEnabled(loggingEnabled);
        Logger.setCollectionEnabled(loggingEnabled);
        if(loggingEnabled)
        {
            PrefsHelper.ensureInstanceId(this);
        }

        // Created before any purchase call; the observer and the BillingManager below both work on
        // this instance.
        this.billingController = new BillingController(this,
                "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V4ISGAEGl5jsj00EjzAt6LegbU/WN/MglEugYQbMw0wr5Ic1iP61Rx+A8yVhIaMwwzcsMoth9olfPbvae0lW8x3lVBIHRRHvNW06/O+4xhRCUeunPYw7aHoaw3d2n3eilefjZdVXScKZ7s7grKzECnhwh4KeI16/zn9gx5gFcOQTOAInaYplxQx7a7sV13UlAx+5rjCcBNeCmjUhG/LkrI27tkbuWUZfjQeD8fGOrAKD9RvytpqmDLImBsOXMFkTIhWRVQqCauvrWEdQKKfFlKfsARs5P4yEifr4pd1az/ajT3gU4wKZKE22V/2ssmQzDlYIABqexXJxTdl1jeoYUaYfibZqUCr2PwVy4Fm80sMQwoAKQ5q5U4pZNpmseavIT07ZfgjUaNtOSFL9uKD3wYm4gxPFcbvcQxMcH6MzGmRW4gmXDA2LPEjS1BeR/yu+0lDonPgU16HpNQrYllDkkj0iYOi5d4DZMGWyKnVWHZz6A==");

        // Load events from the controller are observed with this activity as lifecycle owner and
        // passed to the purchase result handler.
        final PurchaseResultHandler purchaseResultHandler = new PurchaseResultHandler(0, this);
        final FunctionObserver observer = new FunctionObserver(0, purchaseResultHandler);
        billingController.loadEvent.observe(this, observer);
        final BillingController controller = this.billingController;
        if(controller == null)
            Intrinsics.throwUninitializedPropertyAccessException("billingController");

        // The BillingManager is built after the observer is registered, from the controller's own
        // activity, the controller as listener and its publicKey. It is stored on the controller,
        // where the weather purchase flow reads it.
        controller.billingManager = new BillingManager(controller.activity, controller, controller.publicKey);

        // A fresh start places TopFragment with no back stack entry, making it the root. On
        // recreation the fragment manager restores the screens, and only the title is read back
        // from the saved state.
        if(savedInstanceState == null)
        {
            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragmentManager.getClass();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.settings_activity_content, new TopFragment(), null);
            fragmentTransaction.commit();
        }
        else this.setTitle(savedInstanceState.getCharSequence("settingsActivityTitle"));

        this.getSupportFragmentManager().addOnBackStackChangedListener(new SettingsScreenCallback(0, this));
    }

    @Override
    public final void onDestroy()
    {
        // Closes the billing connection only if onCreate got far enough to create the controller,
        // which it does not in television mode.
        super.onDestroy();
        final BillingController billingController = this.billingController;
        if(billingController != null)
        {
            if(billingController == null) Intrinsics.throwUninitializedPropertyAccessException("billingController");
            billingController.endConnection();
        }
    }

    @Override
    public final void onDialogButtonClick(boolean confirmed, String tag)
    {
        if (confirmed)
        {
            if (tag != null)
            {
                switch (tag)
                {
                case "TAG_SEND_EMAIL":
                {
                    // SENDTO with a mailto URI matches only mail apps; the subject carries the app
                    // name and the body carries the instance id.
                    String[] addresses = new String[]{"help@mail.example"};

                    Intent sendTo = new Intent();
                    sendTo.setAction("android.intent.action.SENDTO");
                    sendTo.setData(Uri.parse("mailto:"));
                    sendTo.putExtra("android.intent.extra.EMAIL", addresses);
                    sendTo.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.share_email_subject, this.getString(R.string.app_name)));
                    sendTo.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_email_text, PrefsHelper.getInstanceId(this)));
                    this.startActivity(sendTo);
                    break;
                }

                case "TAG_OPEN_CANCEL_PAGE":
                {
                    // Opens the account's subscription management page in a browser or a matching
                    // app.
                    Uri unsubUri = Uri.parse("https://myaccount.google.com/payments-and-subscriptions");
                    this.startActivity(new Intent("android.intent.action.VIEW", unsubUri));
                    break;
                }

                case "TAG_DIALOG_FINISH":
                    // At the root screen, leaving means finishing the activity; on a sub-screen it
                    // only goes back one level.
                    if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) this.finish();
                    else this.getSupportFragmentManager().popBackStack();
                    break;

                case "TAG_DIALOG_REMOVE":
                    // Clears all web cookies and resets stored preferences through
                    // resetKeepingWeather before closing the screen.
                    CookieManager.getInstance().removeAllCookies(null);
                    PrefsHelper.resetKeepingWeather(this);
                    this.finish();
                    break;

                case "TAG_CONFIRM_PURCHASE":
                    // The confirmed purchase is handed to a task posted on the UI thread.
                    this.runOnUiThread(new TaskRunnable(12, this));
                    break;

                case "TAG_DIALOG_CONSUME":
                {
                    final BillingController controller = this.billingController;
                    if(controller == null)
                        Intrinsics.throwUninitializedPropertyAccessException("billingController");

                    // Re-queries purchases through the controller.
                    controller.queryPurchases();
                    break;
                }

                default:
                    break;
                }
            }
        } else if (Intrinsics.areEqual(tag, "TAG_CONFIRM_PURCHASE")) {
            if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) this.finish();
            else this.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On the root screen, Home or Back with no album chosen opens a dialog instead of handling
        // the key. Confirming it sends TAG_DIALOG_FINISH, which finishes the activity.
        if(this.getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            if((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)
                    && this.hasNoSelectedAlbums())
            {
                final String message = this.getString(R.string.dialog_title_abort_selection);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                this.showConfirmDialog(message, "TAG_DIALOG_FINISH");

                return true;
            }
        }
        else if(this.getSupportFragmentManager().findFragmentById(R.id.settings_activity_content) instanceof SelectAlbumFragment)
        {
            // On the album selection sub-screen every key, not only Back, is checked. An empty
            // selection asks before leaving, and with a subscription purchase and a photo count of
            // 500 the user must confirm the purchase first.
            if(this.hasNoSelectedAlbums())
            {
                final String message = this.getString(R.string.dialog_title_abort_selection);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                this.showConfirmDialog(message, "TAG_DIALOG_FINISH");

                return true;
            }

            final BillingController billingController = MySettingsActivity.this.billingController;
            if(billingController == null)
                Intrinsics.throwUninitializedPropertyAccessException("billingController");

            // Only an exact photoCount of 500 triggers this: 499 or 501 falls through to the
            // default key handling.
            if(billingController.subscriptionPurchase != null && billingController.photoCount == 500)
            {
                final String message = this.getString(R.string.alert_confirm_purchase_subscription_message, 500);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                this.showConfirmDialog(message, "TAG_CONFIRM_PURCHASE");

                return true;
            }
        }

        // Returning true above consumes the key; otherwise the platform handling runs, including
        // normal Back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onPreferenceStartFragment(final PreferenceFragmentCompat caller, final Preference pref)
    {
        Intrinsics.checkNotNullParameter(caller, "caller");
        Intrinsics.checkNotNullParameter(pref, "pref");

        final Bundle args = pref.getExtras();
        Intrinsics.checkNotNullExpressionValue(args, "getExtras(...)");

        FragmentFactory fragmentFactory = this.getSupportFragmentManager().getFragmentFactory();
        this.getClassLoader();

        final String fragmentClassName = pref.getFragment();
        // A preference with no fragment class fails here rather than inside instantiate.
        Intrinsics.checkNotNull(fragmentClassName);
        final Fragment fragment = fragmentFactory.instantiate(this.getClassLoader(), fragmentClassName);
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.getClass();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.settings_activity_content, fragment, null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        this.setTitle(pref.getTitle());

        return true;
    }

    @Override
    public final void onResume()
    {
        // Calls onConnected on the controller on every return to the foreground, including after a
        // brief pause.
        super.onResume();
        final BillingController billingController = this.billingController;
        if(billingController == null) Intrinsics.throwUninitializedPropertyAccessException("billingController");
        billingController.onConnected();
    }

    @Override
    public final void onStop()
    {
        // Sets the controller's pendingPurchaseCheck flag each time the activity stops; it is not
        // cleared here.
        super.onStop();
        final BillingController billingController = this.billingController;
        if(billingController == null) Intrinsics.throwUninitializedPropertyAccessException("billingController");
        billingController.pendingPurchaseCheck = true;
    }
}
