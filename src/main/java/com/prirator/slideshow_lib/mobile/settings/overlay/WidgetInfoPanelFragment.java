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

/**
 * Settings screen for the weather info panel widget; weather features are tied to a purchase.
 */
public final class WidgetInfoPanelFragment extends PreferenceFragmentCompat implements PurchaseWeatherListener {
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
    public void onCreatePreferences(Bundle bundle, String str) {
        setPreferencesFromResource(R.xml.pref_overlay_widget_weather_info_panel, str);
        Preference findPreference = findPreference("KEY_SHOW_SAMPLE_IMAGE");
        Intrinsics.checkNotNull(findPreference);
        // Index 0 handles the sample image preference; index 1 handles the weather info
        // preference.
        findPreference.setOnPreferenceClickListener(new WidgetInfoPanelClickListener(this, 0));
        Preference findPreference2 = findPreference("KEY_WEATHER_INFORMATION");
        Intrinsics.checkNotNull(findPreference2);
        findPreference2.setOnPreferenceClickListener(new WidgetInfoPanelClickListener(this, 1));
        Preference position = findPreference("OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION");
        if (position != null) {
            position.setOnPreferenceChangeListener(new com.prirator.slideshow_lib.mobile.settings.OverlayPositionListener(this));
        }
    }

    /**
     * Handles the purchase choice dialog: the item button buys weather alone, the subscription
     * button buys the subscription, and any other value or a cancel does nothing.
     */
    @Override // app.dialog.listeners.PurchaseWeatherListener
    public void purchaseWeatherButtonClick(String str, boolean z, String str2) {
        if (z) {
            if (Intrinsics.areEqual(str2, "RADIOBUTTON_ITEM")) {
                MobileSettingsHost overlayHost = this.parent;
                if (overlayHost != null) {
                    overlayHost.startPurchase("PURCHASE_TYPE_WEATHER");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            } else if (Intrinsics.areEqual(str2, "RADIOBUTTON_SUBSCRIPTION")) {
                MobileSettingsHost overlayHost2 = this.parent;
                if (overlayHost2 != null) {
                    overlayHost2.startPurchase("PURCHASE_TYPE_SUBSCRIPTION");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            }
        }
    }

    /**
     * The purchase result may arrive off the main thread, so the refresh is posted to the UI
     * thread; 21 selects the task for this fragment.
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
