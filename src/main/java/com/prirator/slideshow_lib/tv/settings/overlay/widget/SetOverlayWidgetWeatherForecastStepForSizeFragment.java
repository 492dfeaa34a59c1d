package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;


import app.prefs.PrefsHelper;

import java.util.List;
import com.prirator.slideshow_lib.R;

/**
 * Leanback step that lets the user pick the weather forecast widget size, stored as "LARGE",
 * "MEDIUM" or "SMALL" under OVERLAY_WIDGET_WEATHER_FORECAST_SIZE.
 */
public final class SetOverlayWidgetWeatherForecastStepForSizeFragment extends GuidedStepSupportFragment {
    public SettingsHost overlayHost;
    /**
     * Position of the checked radio row, set in onCreateActions and read in onViewCreated; -1
     * means no position has been computed yet.
     */
    public int selectedSizeIndex = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host activity must implement SettingsHost, otherwise this cast throws
        // ClassCastException on attach.
        this.overlayHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // A missing preference reads as "MEDIUM", so a fresh install shows the middle row checked.
        String pref = PrefsHelper.getStringPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "MEDIUM");
        // Row order is always LARGE (id 1), MEDIUM (id 2), SMALL (id 3); only which row is checked
        // changes between branches.
        if (pref.equals("LARGE")) {
            selectedSizeIndex = 0;
            String string = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, string, (String) null, true);
            String string2 = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, string2, (String) null, false);
            String string3 = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, string3, (String) null, false);
            return;
        }
        if (pref.equals("MEDIUM")) {
            selectedSizeIndex = 1;
            String string4 = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, string4, (String) null, false);
            String string5 = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, string5, (String) null, true);
            String string6 = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, string6, (String) null, false);
            return;
        }
        // Any stored value other than "LARGE" or "MEDIUM", including "SMALL" or an unknown string,
        // checks the SMALL row.
        selectedSizeIndex = 2;
        String string7 = getString(R.string.tv_font_size_large);
        Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
        SettingsHost.addCheckedAction(actions, 1L, string7, (String) null, false);
        String string8 = getString(R.string.tv_font_size_medium);
        Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
        SettingsHost.addCheckedAction(actions, 2L, string8, (String) null, false);
        String string9 = getString(R.string.tv_font_size_small);
        Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
        SettingsHost.addCheckedAction(actions, 3L, string9, (String) null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(R.string.tv_weather_forecast_size);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        SettingsHost settingsHost = overlayHost;
        Drawable b = ContextCompat.getDrawable(settingsHost, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(string, null, null, b);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids map back to values in the same order the rows were added: 1 is LARGE, 2 is MEDIUM, 3
        // is SMALL.
        int aLong = (int) action.getId();
        if (aLong != 1) {
            if (aLong != 2) {
                if (aLong == 3) {
                    PrefsHelper.putStringPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "SMALL");
                }
            } else {
                PrefsHelper.putStringPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "MEDIUM");
            }
        } else {
            PrefsHelper.putStringPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "LARGE");
        }
        // The step closes after any click, even for an id that wrote no preference.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        int i = this.selectedSizeIndex;
        // Focus is moved only when onCreateActions has already set the index, so the cursor starts
        // on the checked row.
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
