/*
 * Settings screen for the weather forecast overlay widget. It attaches three instances of one
 * listener class to the sample-image row, the enable switch and the weather-information row, plus
 * a change listener on the display position row if that row exists. A positive choice in the
 * purchase dialog becomes a weather or subscription purchase on the host. purchaseFinished posts
 * the follow-up work to the UI thread through the host activity.
 */
package com.prirator.slideshow_lib.mobile.settings.overlay;

import kotlin.jvm.internal.Intrinsics;

import app.settings.MobileSettingsHost;

import app.settings.preferences.WidgetWeatherForecastListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirator.slideshow_lib.R;

import app.dialog.listeners.PurchaseWeatherListener;

import app.task.TaskRunnable;
import com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener;

public final class WidgetWeatherForecastFragment extends PreferenceFragmentCompat implements PurchaseWeatherListener {
    /**
     * Host activity assigned in onAttach; the purchase methods throw if it is still null.
     */
    public MobileSettingsHost parent;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host activity must implement MobileSettingsHost or this cast throws.
        this.parent = (MobileSettingsHost) context;
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every findPreference below depends on this resource; the required keys are enforced with
        // checkNotNull.
        setPreferencesFromResource(R.xml.pref_overlay_widget_weather_forecast, rootKey);
        Preference sampleImage = findPreference("KEY_SHOW_SAMPLE_IMAGE");
        Intrinsics.checkNotNull(sampleImage);
        // The second argument, 0, 1 or 2, is all that tells the three listener instances apart.
        sampleImage.setOnPreferenceClickListener(new WidgetWeatherForecastListener(this, 0));
        Preference enableSwitch = findPreference("OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED");
        Intrinsics.checkNotNull(enableSwitch);
        // The enable switch gets a change listener, while the other preferences get click
        // listeners, so it reacts in a different way from the click handlers.
        enableSwitch.setOnPreferenceChangeListener(new WidgetWeatherForecastListener(this, 1));
        Preference weatherInformation = findPreference("KEY_WEATHER_INFORMATION");
        Intrinsics.checkNotNull(weatherInformation);
        weatherInformation.setOnPreferenceClickListener(new WidgetWeatherForecastListener(this, 2));
        Preference position = findPreference("OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION");
        // The position row is optional: if the XML lacks it, no listener is set and nothing fails.
        if (position != null) {
            position.setOnPreferenceChangeListener(new OverlayPositionListener(this));
        }
    }

    @Override // app.dialog.listeners.PurchaseWeatherListener
    public void purchaseWeatherButtonClick(String purchaseWeatherDialogTag, boolean isPositiveButton, String buttonTag) {
        // Only a positive click acts; "RADIOBUTTON_ITEM" starts the weather purchase,
        // "RADIOBUTTON_SUBSCRIPTION" the subscription, and any other tag does nothing.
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
            activity.runOnUiThread(new TaskRunnable(22, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
    }
}
