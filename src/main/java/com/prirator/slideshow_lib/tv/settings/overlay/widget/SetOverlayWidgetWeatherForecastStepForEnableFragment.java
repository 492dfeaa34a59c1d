package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;


import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import java.util.List;

/**
 * Menu step for the weather forecast widget. Each row opens a sub-step for one setting, and
 * nothing is stored here.
 */
public final class SetOverlayWidgetWeatherForecastStepForEnableFragment extends GuidedStepSupportFragment {
    public SettingsHost parentHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is later cast to MyGuidedStepActivity as well, so it has to be both a
        // SettingsHost and that activity.
        parentHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        String weatherTitle = parentHost.getString(2131886282);
        // Ids 4 to 7 select the sub-step in onGuidedActionClicked, and the row order here sets the
        // on-screen order.
        long weatherId = (long) 4;
        // The trailing true is passed for every row because each one opens a further step.
        SettingsHost.addAction(actions, weatherId, weatherTitle, null, true);
        String sizeTitle = parentHost.getString(2131886267);
        long sizeId = (long) 5;
        SettingsHost.addAction(actions, sizeId, sizeTitle, null, true);
        String positionTitle = parentHost.getString(2131886259);
        long positionId = (long) 6;
        SettingsHost.addAction(actions, positionId, positionTitle, null, true);
        String backgroundTitle = parentHost.getString(2131886241);
        long backgroundId = (long) 7;
        SettingsHost.addAction(actions, backgroundId, backgroundTitle, null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(2131886600);
        Drawable drawable = ContextCompat.getDrawable(parentHost, 2131230846);
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int defaultBgColorStrId = (int) action.getId();
        if (defaultBgColorStrId == 4) {
            SetOverlayWidgetStepForWeatherFragment fragment = new SetOverlayWidgetStepForWeatherFragment();
            // Each sub-step is pushed onto the activity's fragment manager in the same container.
            // That lets it close itself through getParentFragmentManager() and return to this
            // menu.
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, 2131362183);
        } else if (defaultBgColorStrId == 5) {
            SetOverlayWidgetWeatherForecastStepForSizeFragment fragment = new SetOverlayWidgetWeatherForecastStepForSizeFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, 2131362183);
        } else if (defaultBgColorStrId == 6) {
            SetOverlayWidgetWeatherForecastStepForDisplayPositionFragment fragment = new SetOverlayWidgetWeatherForecastStepForDisplayPositionFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, 2131362183);
        } else if (defaultBgColorStrId == 7) {
            SetOverlayWidgetWeatherForecastStepForBackgroundFragment fragment = new SetOverlayWidgetWeatherForecastStepForBackgroundFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) parentHost).getSupportFragmentManager(), fragment, 2131362183);
        }
    }
}
