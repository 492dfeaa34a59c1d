/*
 * Offers a three-option guided step for the weather forecast widget's background and saves NONE,
 * WHITE or GRAY under OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND. onCreateActions adds the same
 * three rows with ids 1 to 3 in that order on every path, checks the row that matches the stored
 * value and records its position in selectedIndex for onViewCreated to focus. Clicking a row saves
 * the mapped value and pops the step from the parent back stack, returning to the step beneath it.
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

public final class SetOverlayWidgetWeatherForecastStepForBackgroundFragment extends GuidedStepSupportFragment {
    /**
     * Cast from the attaching context in onAttach, so the host must implement SettingsHost or a
     * ClassCastException follows; also used as the Context for preference and drawable lookups.
     */
    public SettingsHost parentHost;
    /**
     * Row to focus: 0 for NONE, 1 for WHITE, 2 for GRAY; stays -1 when the stored value matches
     * none of them.
     */
    public int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Defaults to NONE when nothing is stored, so a fresh setting checks and focuses the first
        // row.
        String color = PrefsHelper.getStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "NONE");

        // Dispatches on the string's hash code, and each case confirms the value with equals; a
        // string that shares a case's hash but differs in content takes that case's else branch,
        // which adds all three rows unchecked and leaves selectedIndex at -1.
        switch (color.hashCode()) {
            case 2196067:
                if (color.equals("GRAY")) {
                    // Example: stored GRAY sets selectedIndex to 2, the third row, whose id is 3
                    // and whose checked flag is the only true one.
                    selectedIndex = 2;
                    String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                    long noneId = (long) 1;
                    SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, false);
                    String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                    long whiteId = (long) 2;
                    SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, false);
                    String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                    long grayId = (long) 3;
                    SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, true);

                } else {
                    String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                    long noneId = (long) 1;
                    SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, false);
                    String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                    long whiteId = (long) 2;
                    SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, false);
                    String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                    long grayId = (long) 3;
                    SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, false);
                }
                break;
            case 2402104:
                if (color.equals("NONE")) {
                    // Example: the default NONE lands here, checks the row with id 1 and focuses
                    // position 0.
                    selectedIndex = 0;
                    String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                    long noneId = (long) 1;
                    SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, true);
                    String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                    long whiteId = (long) 2;
                    SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, false);
                    String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                    long grayId = (long) 3;
                    SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, false);

                } else {
                    String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                    long noneId = (long) 1;
                    SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, false);
                    String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                    long whiteId = (long) 2;
                    SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, false);
                    String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                    long grayId = (long) 3;
                    SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, false);
                }
                break;
            case 82564105:
                if (color.equals("WHITE")) {
                    // Stored WHITE checks the middle row, id 2, and focuses position 1.
                    selectedIndex = 1;
                    String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                    long noneId = (long) 1;
                    SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, false);
                    String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                    long whiteId = (long) 2;
                    SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, true);
                    String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                    long grayId = (long) 3;
                    SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, false);

                } else {
                    String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                    long noneId = (long) 1;
                    SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, false);
                    String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                    long whiteId = (long) 2;
                    SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, false);
                    String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                    long grayId = (long) 3;
                    SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, false);
                }
                break;
            // Any other stored value still gets all three rows so a valid one can be picked, but
            // none is checked and no row is focused.
            default:
                String noneTitle = getString(R.string.tv_weather_forecast_background_none);
                long noneId = (long) 1;
                SettingsHost.addCheckedAction(actions, noneId, noneTitle, (String) null, false);
                String whiteTitle = getString(R.string.tv_weather_forecast_background_white);
                long whiteId = (long) 2;
                SettingsHost.addCheckedAction(actions, whiteId, whiteTitle, (String) null, false);
                String grayTitle = getString(R.string.tv_weather_forecast_background_gray);
                long grayId = (long) 3;
                SettingsHost.addCheckedAction(actions, grayId, grayTitle, (String) null, false);
                break;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title comes from the activity's resources; description and breadcrumb are null, and
        // the shared guidance icon is loaded through the host.
        String title = requireActivity().getString(R.string.tv_weather_forecast_background);
        Drawable drawable = ContextCompat.getDrawable(parentHost, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The id is narrowed to int; onCreateActions only produces 1, 2 and 3, so the narrowing
        // cannot lose a value here.
        int id = (int) action.getId();
        if (id == 1) {
            PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "NONE");
        } else if (id == 2) {
            PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "WHITE");
        } else if (id == 3) {
            PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_BACKGROUND", "GRAY");
        }
        // Runs after every click, whatever the id, so an unmatched id still closes the step
        // without saving anything.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped when no stored value matched, leaving the base class's default focus.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
}
