/*
 * Shows a two-option leanback guided step for choosing the weather temperature units and stores
 * the choice under the OPEN_WEATHER_MAP_UNITS preference. onCreateActions reads the stored value,
 * builds the metric and imperial checked rows and records which row to focus in selectedIndex,
 * which onViewCreated then applies. A click writes METRIC or IMPERIAL and pops the step off the
 * parent back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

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

public final class SetOverlayWidgetStepForWeatherTempUnitsFragment extends GuidedStepSupportFragment {
    /**
     * Set in onAttach by casting the attaching context, so a host that is not a SettingsHost
     * throws ClassCastException; it also serves as the Context for preferences and drawables.
     */
    public SettingsHost parentHost;
    /**
     * -1 means no row to focus; otherwise it is the list position of the checked row, 0 for metric
     * and 1 for imperial.
     */
    public int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        String units = PrefsHelper.getStringPref(parentHost, "OPEN_WEATHER_MAP_UNITS", "METRIC");

        // Any stored value other than METRIC, including an unknown one, takes the else branch and
        // checks and focuses imperial.
        if (units.equals("METRIC")) {
            selectedIndex = 0;
            String metricTitle = getString(R.string.tv_weather_units_metric);
            long metricId = (long) 1;
            SettingsHost.addCheckedAction(actions, metricId, metricTitle, (String) null, true);
            String imperialTitle = getString(R.string.tv_weather_units_imperial);
            long imperialId = (long) 2;
            SettingsHost.addCheckedAction(actions, imperialId, imperialTitle, (String) null, false);
        } else {
            selectedIndex = 1;
            String metricTitle = getString(R.string.tv_weather_units_metric);
            long metricId = (long) 1;
            SettingsHost.addCheckedAction(actions, metricId, metricTitle, (String) null, false);
            String imperialTitle = getString(R.string.tv_weather_units_imperial);
            long imperialId = (long) 2;
            SettingsHost.addCheckedAction(actions, imperialId, imperialTitle, (String) null, true);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_weather_temperature_units);
        Drawable drawable = ContextCompat.getDrawable(parentHost, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Ids 1 and 2 match the rows built in onCreateActions; any other id writes nothing and
        // leaves the step open.
        int id = (int) action.getId();
        if (id == 1) {
            PrefsHelper.putStringPref(parentHost, "OPEN_WEATHER_MAP_UNITS", "METRIC");
            getParentFragmentManager().popBackStack();
        } else if (id == 2) {
            PrefsHelper.putStringPref(parentHost, "OPEN_WEATHER_MAP_UNITS", "IMPERIAL");
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The base class calls onCreateActions during fragment creation, before the view exists,
        // so selectedIndex is already set here.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
}
