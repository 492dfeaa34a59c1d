/*
 * Lets the user place the weather forecast widget in one of four screen corners, saved under
 * OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION as upper_left, upper_right, lower_left or
 * lower_right. onCreateActions lists the corners in that order with ids 1 to 4, checks the stored
 * one and records its row in selectedIndex, which onViewCreated focuses. On a click the chosen
 * corner is first checked through PrefsHelper.findConflictingOverlayLabel. Only a free corner is
 * saved and closes the step; a taken one is passed to the host's showMessage and the step stays
 * open.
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

public final class SetOverlayWidgetWeatherForecastStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    /**
     * Cast from the attaching context, so the host must implement SettingsHost; it supplies the
     * Context for preferences and drawables and shows the conflict message.
     */
    public SettingsHost parentHost;
    /**
     * Row to focus, 0 to 3 in the order upper left, upper right, lower left, lower right; stays -1
     * unless a stored value matches one of the cases.
     */
    public int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Defaults to upper_right when nothing is stored, so a fresh setting checks and focuses
        // the second row. The cases compare exact, case-sensitive strings.
        switch (PrefsHelper.getStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right")) {
            // Example: stored lower_left checks the third row, id 3, and sets selectedIndex to 2;
            // each case returns as soon as its four rows are added.
            case "lower_left": {
                selectedIndex = 2;
                String upperLeftTitle = getString(R.string.tv_position_upper_left);
                long upperLeftId = (long) 1;
                SettingsHost.addCheckedAction(actions, upperLeftId, upperLeftTitle, (String) null, false);
                String upperRightTitle = getString(R.string.tv_position_upper_right);
                long upperRightId = (long) 2;
                SettingsHost.addCheckedAction(actions, upperRightId, upperRightTitle, (String) null, false);
                String lowerLeftTitle = getString(R.string.tv_position_lower_left);
                long lowerLeftId = (long) 3;
                SettingsHost.addCheckedAction(actions, lowerLeftId, lowerLeftTitle, (String) null, true);
                String lowerRightTitle = getString(R.string.tv_position_lower_right);
                long lowerRightId = (long) 4;
                SettingsHost.addCheckedAction(actions, lowerRightId, lowerRightTitle, (String) null, false);
                return;
            }
            // Stored lower_right checks the last row, id 4, and focuses position 3.
            case "lower_right": {
                selectedIndex = 3;
                String upperLeftTitle = getString(R.string.tv_position_upper_left);
                long upperLeftId = (long) 1;
                SettingsHost.addCheckedAction(actions, upperLeftId, upperLeftTitle, (String) null, false);
                String upperRightTitle = getString(R.string.tv_position_upper_right);
                long upperRightId = (long) 2;
                SettingsHost.addCheckedAction(actions, upperRightId, upperRightTitle, (String) null, false);
                String lowerLeftTitle = getString(R.string.tv_position_lower_left);
                long lowerLeftId = (long) 3;
                SettingsHost.addCheckedAction(actions, lowerLeftId, lowerLeftTitle, (String) null, false);
                String lowerRightTitle = getString(R.string.tv_position_lower_right);
                long lowerRightId = (long) 4;
                SettingsHost.addCheckedAction(actions, lowerRightId, lowerRightTitle, (String) null, true);
                return;
            }
            // Stored upper_left checks the first row, id 1, and focuses position 0.
            case "upper_left": {
                selectedIndex = 0;
                String upperLeftTitle = getString(R.string.tv_position_upper_left);
                long upperLeftId = (long) 1;
                SettingsHost.addCheckedAction(actions, upperLeftId, upperLeftTitle, (String) null, true);
                String upperRightTitle = getString(R.string.tv_position_upper_right);
                long upperRightId = (long) 2;
                SettingsHost.addCheckedAction(actions, upperRightId, upperRightTitle, (String) null, false);
                String lowerLeftTitle = getString(R.string.tv_position_lower_left);
                long lowerLeftId = (long) 3;
                SettingsHost.addCheckedAction(actions, lowerLeftId, lowerLeftTitle, (String) null, false);
                String lowerRightTitle = getString(R.string.tv_position_lower_right);
                long lowerRightId = (long) 4;
                SettingsHost.addCheckedAction(actions, lowerRightId, lowerRightTitle, (String) null, false);
                return;
            }
            case "upper_right": {
                selectedIndex = 1;
                String upperLeftTitle = getString(R.string.tv_position_upper_left);
                long upperLeftId = (long) 1;
                SettingsHost.addCheckedAction(actions, upperLeftId, upperLeftTitle, (String) null, false);
                String upperRightTitle = getString(R.string.tv_position_upper_right);
                long upperRightId = (long) 2;
                SettingsHost.addCheckedAction(actions, upperRightId, upperRightTitle, (String) null, true);
                String lowerLeftTitle = getString(R.string.tv_position_lower_left);
                long lowerLeftId = (long) 3;
                SettingsHost.addCheckedAction(actions, lowerLeftId, lowerLeftTitle, (String) null, false);
                String lowerRightTitle = getString(R.string.tv_position_lower_right);
                long lowerRightId = (long) 4;
                SettingsHost.addCheckedAction(actions, lowerRightId, lowerRightTitle, (String) null, false);
                return;
            }
            // Any other stored value returns without adding rows, so the list is empty and
            // selectedIndex stays -1.
            default:
                return;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Reuses the same string resource that titles the position entry in the forecast menu
        // step, so the entry and this step's heading match.
        String title = requireActivity().getString(R.string.tv_weather_forecast_position);
        Drawable drawable = ContextCompat.getDrawable(parentHost, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Ids 1 to 4 map to the corners in list order; any other id matches no branch and does
        // nothing.
        int id = (int) action.getId();
        // A non-null label means another widget already occupies the chosen position
        if (id == 1) {

            // The lookup runs before any write, so a corner that yields a conflict label never
            // reaches the preference.
            String conflictingLabel = PrefsHelper.findConflictingOverlayLabel(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_left");
            if (conflictingLabel == null) {
                // Saved only when no conflict was found; the step then pops back to the previous
                // one.
                PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_left");
                getParentFragmentManager().popBackStack();
            } else {
                // This branch neither saves nor pops, so the user can pick another corner from the
                // same list; the conflicting label and the requested corner are handed to the host
                // for the message.
                parentHost.showMessage(null, conflictingLabel, "upper_left");
            }

        } else if (id == 2) {

            String conflictingLabel = PrefsHelper.findConflictingOverlayLabel(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right");
            if (conflictingLabel == null) {
                PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "upper_right");
                getParentFragmentManager().popBackStack();
            } else {
                parentHost.showMessage(null, conflictingLabel, "upper_right");
            }

        } else if (id == 3) {

            String conflictingLabel = PrefsHelper.findConflictingOverlayLabel(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "lower_left");
            if (conflictingLabel == null) {
                PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "lower_left");
                getParentFragmentManager().popBackStack();
            } else {
                parentHost.showMessage(null, conflictingLabel, "lower_left");
            }

        } else if (id == 4) {

            String conflictingLabel = PrefsHelper.findConflictingOverlayLabel(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "lower_right");
            if (conflictingLabel == null) {
                PrefsHelper.putStringPref(parentHost, "OVERLAY_WIDGET_WEATHER_FORECAST_DISPLAY_POSITION", "lower_right");
                getParentFragmentManager().popBackStack();
            } else {
                parentHost.showMessage(null, conflictingLabel, "lower_right");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped when the stored value matched no corner, leaving the base class's default focus.
        if (selectedIndex >= 0) {
            setSelectedActionPosition(selectedIndex);
        }
    }
}
