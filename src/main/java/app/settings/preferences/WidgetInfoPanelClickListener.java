/*
 * Handles clicks on two preferences of a WidgetInfoPanelFragment, switched on index: 0 shows a
 * preview image dialog, and any other value may open the weather settings screen through the host.
 * The host is re-read from the fragment's parent field before every use, and each read throws an
 * uninitialized-property exception if it is null. The weather screen opens only when the weather
 * item or the subscription is enabled by purchase. Otherwise isPurchased for the weather item
 * picks between a purchase dialog carrying both product ids and a message. Every path that does
 * not throw returns true.
 */
package app.settings.preferences;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.settings.MobileSettingsHost;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.mobile.settings.overlay.WeatherFragment;
import com.prirator.slideshow_lib.mobile.settings.overlay.WidgetInfoPanelFragment;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetInfoPanelClickListener implements Preference.OnPreferenceClickListener {
    /**
     * 0 picks the preview dialog; every other value picks the weather settings branch.
     */
    public final int index;
    public final WidgetInfoPanelFragment fragment;

    public WidgetInfoPanelClickListener(WidgetInfoPanelFragment widgetInfoPanelFragment, int index) {
        this.index = index;
        this.fragment = widgetInfoPanelFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MobileSettingsHost overlayHost;
        switch (index) {
            case 0:
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                ImageViewDialogFragment imageViewDialogFragment = new ImageViewDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", fragment.getString(R.string.WIDGET_INFO_PANEL_ENABLED));
                // The drawable id is passed as an int argument for the dialog to load.
                bundle.putInt("KEY_RESOURCE", R.drawable.preview_info_panel);
                imageViewDialogFragment.setArguments(bundle);
                // Non-cancelable, so back presses and outside touches leave the preview open.
                imageViewDialogFragment.setCancelable(false);
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                imageViewDialogFragment.show(childFragmentManager, "TAG");
                return true;
            default:
                WidgetInfoPanelFragment widgetInfoPanelFragment = this.fragment;
                Intrinsics.checkNotNullParameter(widgetInfoPanelFragment, "this$0");
                Intrinsics.checkNotNullParameter(preference, "it");
                overlayHost = widgetInfoPanelFragment.parent;
                // Unlike case 0, this branch needs the host, so an unset parent aborts the click
                // before any purchase check runs.
                if (overlayHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // Without the weather item or a subscription, offer the purchase instead of opening the settings.
                if (!overlayHost.isPurchaseEnabled("PURCHASE_TYPE_WEATHER")) {
                    overlayHost = widgetInfoPanelFragment.parent;
                    if (overlayHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    // The subscription is consulted only when the weather item check is false, so
                    // an enabled weather item never triggers this second call.
                    if (!overlayHost.isPurchaseEnabled("PURCHASE_TYPE_SUBSCRIPTION")) {
                        overlayHost = widgetInfoPanelFragment.parent;
                        if (overlayHost == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        // Reached only when both isPurchaseEnabled checks are false. If isPurchased
                        // is false, only a message is shown and no purchase dialog opens.
                        if (!overlayHost.isPurchased("PURCHASE_TYPE_WEATHER")) {
                            String message = widgetInfoPanelFragment.getString(R.string.TOAST_WEATHER_SUBSCRIPTION);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            overlayHost = widgetInfoPanelFragment.parent;
                            if (overlayHost == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("parent");
                                throw null;
                            }
                            overlayHost.showMessageDialog((String) null, message, "TAG");
                            // Returns true so the click counts as handled even though nothing else
                            // happens.
                            return true;
                        }
                        // Example: weather enabled false, subscription enabled false and
                        // isPurchased true lead here; the same flags with isPurchased false stop
                        // at the message above.
                        PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = new PurchaseWeatherDialogFragment();
                        Bundle purchaseBundle = new Bundle();
                        // parent is re-read before each product id, so each call uses whatever
                        // host the fragment holds at that moment.
                        overlayHost = widgetInfoPanelFragment.parent;
                        if (overlayHost == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        // KEY_PRICE_ITEM and KEY_PRICE_SUBSCRIPTION carry the product ids the host
                        // reports for the weather item and the subscription.
                        purchaseBundle.putString("KEY_PRICE_ITEM", overlayHost.getProductId("PURCHASE_TYPE_WEATHER"));
                        overlayHost = widgetInfoPanelFragment.parent;
                        if (overlayHost == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                        purchaseBundle.putString("KEY_PRICE_SUBSCRIPTION", overlayHost.getProductId("PURCHASE_TYPE_SUBSCRIPTION"));
                        purchaseWeatherDialogFragment.setArguments(purchaseBundle);
                        // Non-cancelable, so back presses and touches outside the dialog do not
                        // dismiss it.
                        purchaseWeatherDialogFragment.setCancelable(false);
                        FragmentManager purchaseFragmentManager = widgetInfoPanelFragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(purchaseFragmentManager, "getChildFragmentManager(...)");
                        // Shown on the fragment's child fragment manager under the same TAG the
                        // preview dialog uses.
                        purchaseWeatherDialogFragment.show(purchaseFragmentManager, "TAG");
                        return true;
                    }
                }
                // Reached when either isPurchaseEnabled check is true.
                overlayHost = widgetInfoPanelFragment.parent;
                if (overlayHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // Order: attach the fragment, then set the host title. The action bar
                // gets the same title only when it is not null.
                overlayHost.showFragment(new WeatherFragment());
                overlayHost = widgetInfoPanelFragment.parent;
                if (overlayHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // The title resource is read twice, once for the host and once for the action bar,
                // so both show the same text.
                overlayHost.setTitle(widgetInfoPanelFragment.getString(R.string.FRAGMENT_WEATHER_TITLE));
                overlayHost = widgetInfoPanelFragment.parent;
                if (overlayHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                ActionBar actionBar = overlayHost.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(widgetInfoPanelFragment.getString(R.string.FRAGMENT_WEATHER_TITLE));
                }
                return true;
        }
    }
}
