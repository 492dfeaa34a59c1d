/*
 * Listens on preferences of a WidgetWeatherForecastFragment. Clicks with index 0 show a preview
 * image dialog, and any other index opens the weather settings screen through the host with no
 * purchase check. Value changes all pass except a switch to true. That switch is accepted only
 * when the weather item or the subscription is enabled by purchase; otherwise it opens a purchase
 * dialog or shows a message and rejects the change. The host is re-read from the fragment's parent
 * field before each use and must already be set, or an uninitialized-property exception is thrown.
 */
package app.settings.preferences;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.settings.MobileSettingsHost;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetWeatherForecastFragment;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance serves both as a click listener, switched on index, and as a value-change handler
 * through onPreferenceChange.
 */
public final class WidgetWeatherForecastListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Used only by onPreferenceClick; onPreferenceChange behaves the same for every index.
     */
    public final int index;
    public final WidgetWeatherForecastFragment fragment;

    public WidgetWeatherForecastListener(WidgetWeatherForecastFragment widgetWeatherForecastFragment, int index) {
        this.index = index;
        this.fragment = widgetWeatherForecastFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        WidgetWeatherForecastFragment widgetWeatherForecastFragment = this.fragment;
        Intrinsics.checkNotNullParameter(widgetWeatherForecastFragment, "this$0");
        // The preference itself is only null-checked; the decision rests on newValue and the host.
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        // Enabling the forecast is refused until the weather item or a subscription is owned.
        if (Intrinsics.areEqual(newValue, Boolean.TRUE)) {
            MobileSettingsHost overlayHost = widgetWeatherForecastFragment.parent;
            if (overlayHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // entitled holds the first positive answer; once it is true, the remaining checks are
            // skipped and the method falls through to true.
            boolean entitled = overlayHost.isPurchaseEnabled("PURCHASE_TYPE_WEATHER");
            if (!entitled) {
                overlayHost = widgetWeatherForecastFragment.parent;
                if (overlayHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // Example: weather false and subscription true sets entitled to true here, so
                // neither dialog appears and the change is accepted.
                entitled = overlayHost.isPurchaseEnabled("PURCHASE_TYPE_SUBSCRIPTION");
                if (!entitled) {
                    overlayHost = widgetWeatherForecastFragment.parent;
                    if (overlayHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    boolean purchasable = overlayHost.isPurchased("PURCHASE_TYPE_WEATHER");
                    // When purchasable is true, the purchase dialog opens with both titles.
                    // Otherwise only a message is shown. Both cases return false.
                    if (purchasable) {
                        PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = new PurchaseWeatherDialogFragment();
                        Bundle bundle = new Bundle();
                        overlayHost = widgetWeatherForecastFragment.parent;
                        if (overlayHost == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        // Both product ids come from the host and reach the dialog under
                        // KEY_PRICE_ITEM and KEY_PRICE_SUBSCRIPTION.
                        bundle.putString("KEY_PRICE_ITEM", overlayHost.getProductId("PURCHASE_TYPE_WEATHER"));
                        overlayHost = widgetWeatherForecastFragment.parent;
                        if (overlayHost == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        bundle.putString("KEY_PRICE_SUBSCRIPTION", overlayHost.getProductId("PURCHASE_TYPE_SUBSCRIPTION"));
                        purchaseWeatherDialogFragment.setArguments(bundle);
                        // Non-cancelable, so back presses and outside touches do not dismiss it;
                        // the change is rejected right after the dialog is queued.
                        purchaseWeatherDialogFragment.setCancelable(false);
                        FragmentManager childFragmentManager = widgetWeatherForecastFragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                        purchaseWeatherDialogFragment.show(childFragmentManager, "TAG");
                    } else {
                        String string = widgetWeatherForecastFragment.getString(R.string.TOAST_WEATHER_SUBSCRIPTION);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        overlayHost = widgetWeatherForecastFragment.parent;
                        if (overlayHost == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        overlayHost.showMessageDialog((String) null, string, "TAG");
                    }
                    // false is returned only when both isPurchaseEnabled checks are false.
                    return false;
                }
            }
        }
        // Returning true lets the preference store the new value: any value other than
        // Boolean.TRUE, or true when either purchase type is enabled.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MobileSettingsHost overlayHost;
        switch (index) {
            case 0:
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                ImageViewDialogFragment imageViewDialogFragment = new ImageViewDialogFragment();
                Bundle bundle = new Bundle();
                // The title reuses the WIDGET_INFO_PANEL_ENABLED string while the image is the
                // forecast preview.
                bundle.putString("KEY_TITLE", fragment.getString(R.string.WIDGET_INFO_PANEL_ENABLED));
                bundle.putInt("KEY_RESOURCE", R.drawable.preview_weather_forecast);
                imageViewDialogFragment.setArguments(bundle);
                imageViewDialogFragment.setCancelable(false);
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                // Shown on the child fragment manager under TAG, the same tag the purchase dialog
                // uses.
                imageViewDialogFragment.show(childFragmentManager, "TAG");
                return true;
            default:
                WidgetWeatherForecastFragment widgetWeatherForecastFragment = this.fragment;
                Intrinsics.checkNotNullParameter(widgetWeatherForecastFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                // Opening the weather screen here has no purchase gate, unlike the change handler;
                // only a set parent is required.
                overlayHost = widgetWeatherForecastFragment.parent;
                if (overlayHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                } else {
                    // The fragment is handed to the host first, then the host title and the action
                    // bar title are set to the same string.
                    overlayHost.showFragment(new WeatherFragment());
                    overlayHost = widgetWeatherForecastFragment.parent;
                    if (overlayHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    } else {
                        overlayHost.setTitle(widgetWeatherForecastFragment.getString(R.string.FRAGMENT_WEATHER_TITLE));
                        // Here parent is read as an AppCompatActivity to reach
                        // getSupportActionBar.
                        AppCompatActivity hostActivity = widgetWeatherForecastFragment.parent;
                        if (hostActivity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        } else {
                            // The action bar may be null, and then only the host title
                            // set above changes.
                            ActionBar actionBar = hostActivity.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setTitle(widgetWeatherForecastFragment.getString(R.string.FRAGMENT_WEATHER_TITLE));
                            }
                            return true;
                        }
                    }
                }
        }
    }
}
