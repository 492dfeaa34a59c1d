/*
 * Shows the weather forecast widget's settings menu as a guided step with four entries: weather,
 * size, position and background, each opening a further step. The entries carry ids 4 to 7, and a
 * click builds the matching step fragment and adds it over this one in R.id.guided_step_container
 * of the host's fragment manager. The position and background steps shown here pop themselves
 * after saving, which returns the user to this menu.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;


import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import java.util.List;

public final class SetOverlayWidgetWeatherForecastStepForEnableFragment extends GuidedStepSupportFragment {
    /**
     * Cast from the attaching context and later cast again to MyGuidedStepActivity, so the host
     * must be both types or a ClassCastException follows.
     */
    public SettingsHost parentHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Titles are read from the host's resources, and every entry passes a null description.
        String weatherTitle = parentHost.getString(R.string.tv_weather);
        long weatherId = (long) 4;
        SettingsHost.addAction(actions, weatherId, weatherTitle, null, true);
        String sizeTitle = parentHost.getString(R.string.tv_weather_forecast_size);
        long sizeId = (long) 5;
        SettingsHost.addAction(actions, sizeId, sizeTitle, null, true);
        // The same string titles the position step's guidance, so the entry and the step it opens
        // share a heading.
        String positionTitle = parentHost.getString(R.string.tv_weather_forecast_position);
        long positionId = (long) 6;
        SettingsHost.addAction(actions, positionId, positionTitle, null, true);
        String backgroundTitle = parentHost.getString(R.string.tv_weather_forecast_background);
        long backgroundId = (long) 7;
        SettingsHost.addAction(actions, backgroundId, backgroundTitle, null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_weather_forecast);
        Drawable drawable = ContextCompat.getDrawable(parentHost, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Only ids 4 to 7 open a step; any other id is ignored.
        int id = (int) action.getId();
        if (id == 4) {
            SetOverlayWidgetStepForWeatherFragment fragment = new SetOverlayWidgetStepForWeatherFragment();
            // GuidedStepSupportFragment.add places the new step on the given manager's back stack,
            // so Back or a popBackStack in the child returns to this menu.
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, R.id.guided_step_container);
        } else if (id == 5) {
            SetOverlayWidgetWeatherForecastStepForSizeFragment fragment = new SetOverlayWidgetWeatherForecastStepForSizeFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, R.id.guided_step_container);
        } else if (id == 6) {
            SetOverlayWidgetWeatherForecastStepForDisplayPositionFragment fragment = new SetOverlayWidgetWeatherForecastStepForDisplayPositionFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, R.id.guided_step_container);
        } else if (id == 7) {
            SetOverlayWidgetWeatherForecastStepForBackgroundFragment fragment = new SetOverlayWidgetWeatherForecastStepForBackgroundFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, R.id.guided_step_container);
        }
    }
}
