/*
 * Lets the user pick one of three sizes for the weather forecast overlay widget, kept as the
 * string preference OVERLAY_WIDGET_WEATHER_FORECAST_SIZE. onCreateActions reads the stored size,
 * defaulting to MEDIUM, and builds Large, Medium and Small as checked actions with ids 1, 2 and 3,
 * marking the current one. It also records that action's list position in selectedSizeIndex, and
 * onViewCreated moves focus there. A click writes LARGE, MEDIUM or SMALL for ids 1 to 3 and then
 * leaves the step.
 */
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

public final class SetOverlayWidgetWeatherForecastStepForSizeFragment extends GuidedStepSupportFragment {
    /**
     * Set in onAttach by casting the attaching context, so attaching to a context that is not a
     * SettingsHost throws ClassCastException; it is the context for every preference read and
     * write here.
     */
    public SettingsHost host;
    /**
     * Stays -1 until onCreateActions runs, and onViewCreated skips the focus move while it is
     * negative.
     */
    public int selectedSizeIndex = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.host = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Only LARGE and MEDIUM are matched exactly, so SMALL and any unknown stored string both
        // fall through to the last branch.
        String size = PrefsHelper.getStringPref(host, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "MEDIUM");
        if (size.equals("LARGE")) {
            // The index is the action's position in the list: Large is first (0), Medium second
            // (1), Small third (2), and each id is position plus one.
            selectedSizeIndex = 0;
            String largeLabel = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, largeLabel, (String) null, true);
            String mediumLabel = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, mediumLabel, (String) null, false);
            String smallLabel = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, smallLabel, (String) null, false);
            return;
        }
        if (size.equals("MEDIUM")) {
            selectedSizeIndex = 1;
            String largeLabel = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, largeLabel, (String) null, false);
            String mediumLabel = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, mediumLabel, (String) null, true);
            String smallLabel = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, smallLabel, (String) null, false);
            return;
        }
        // Example: a stored value of "SMALL", or any other unmatched string, gives index 2 with
        // only Small checked.
        selectedSizeIndex = 2;
        String largeLabel = getString(R.string.tv_font_size_large);
        Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
        SettingsHost.addCheckedAction(actions, 1L, largeLabel, (String) null, false);
        String mediumLabel = getString(R.string.tv_font_size_medium);
        Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
        SettingsHost.addCheckedAction(actions, 2L, mediumLabel, (String) null, false);
        String smallLabel = getString(R.string.tv_font_size_small);
        Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
        SettingsHost.addCheckedAction(actions, 3L, smallLabel, (String) null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_weather_forecast_size);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        // Uses the host activity as the context for loading the guidance icon.
        Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The long id is narrowed to int. Only ids 1, 2 and 3 write a value, and any other id
        // leaves the preference unchanged.
        int id = (int) action.getId();
        if (id != 1) {
            if (id != 2) {
                if (id == 3) {
                    PrefsHelper.putStringPref(host, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "SMALL");
                }
            } else {
                PrefsHelper.putStringPref(host, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "MEDIUM");
            }
        } else {
            PrefsHelper.putStringPref(host, "OVERLAY_WIDGET_WEATHER_FORECAST_SIZE", "LARGE");
        }
        // Pops the back stack after every click, including one that wrote nothing, returning to
        // the previous step.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        int i = this.selectedSizeIndex;
        // Guards the -1 default so setSelectedActionPosition is never given a negative position.
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
