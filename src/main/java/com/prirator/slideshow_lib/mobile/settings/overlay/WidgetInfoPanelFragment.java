/*
 * Settings screen for the weather info panel overlay widget. It attaches click handlers to the
 * sample-image and weather-information rows and a change listener to the display position row. A
 * positive choice in the purchase dialog becomes a purchase request on the host, and
 * purchaseFinished moves the follow-up work onto the UI thread through the host activity.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import kotlin.jvm.internal.Intrinsics;

import app.settings.MobileSettingsHost;

import app.settings.preferences.WidgetInfoPanelClickListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.PurchaseWeatherListener;

import app.task.TaskRunnable;
import com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener;

public final class WidgetInfoPanelFragment extends PreferenceFragmentCompat implements PurchaseWeatherListener {
    /**
     * Host activity assigned in onAttach; the purchase methods throw if it is still null.
     */
    public MobileSettingsHost parent;

    /**
     * The host activity must implement MobileSettingsHost or this cast throws.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (MobileSettingsHost) context;
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_overlay_widget_weather_info_panel, rootKey);
        // Both click rows share one listener class, told apart by 0 and 1; these keys must exist
        // in the XML or checkNotNull throws.
        Preference sampleImage = findPreference("KEY_SHOW_SAMPLE_IMAGE");
        Intrinsics.checkNotNull(sampleImage);
        sampleImage.setOnPreferenceClickListener(new WidgetInfoPanelClickListener(this, 0));
        Preference weatherInformation = findPreference("KEY_WEATHER_INFORMATION");
        Intrinsics.checkNotNull(weatherInformation);
        weatherInformation.setOnPreferenceClickListener(new WidgetInfoPanelClickListener(this, 1));
        Preference position = findPreference("OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION");
        // The position row is optional: if the XML lacks it, no listener is set and nothing fails.
        if (position != null) {
            position.setOnPreferenceChangeListener(new OverlayPositionListener(this));
        }
    }

    @Override // app.dialog.listeners.PurchaseWeatherListener
    public void purchaseWeatherButtonClick(String purchaseWeatherDialogTag, boolean isPositiveButton, String buttonTag) {
        // Only a positive click acts; the button tag picks a one-time weather purchase or the
        // subscription, and any other tag does nothing.
        if (isPositiveButton) {
            if (Intrinsics.areEqual(buttonTag, "RADIOBUTTON_ITEM")) {
                MobileSettingsHost overlayHost = this.parent;
                if (overlayHost != null) {
                    overlayHost.startPurchase("PURCHASE_TYPE_WEATHER");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            } else if (Intrinsics.areEqual(buttonTag, "RADIOBUTTON_SUBSCRIPTION")) {
                MobileSettingsHost overlayHost = this.parent;
                if (overlayHost != null) {
                    overlayHost.startPurchase("PURCHASE_TYPE_SUBSCRIPTION");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            }
        }
    }

    /**
     * Can be called from any thread, because the work is posted to the UI thread through the host,
     * which is an Activity.
     */
    public final void purchaseFinished() {
        Activity activity = this.parent;
        if (activity != null) {
            activity.runOnUiThread(new TaskRunnable(21, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
    }
}
