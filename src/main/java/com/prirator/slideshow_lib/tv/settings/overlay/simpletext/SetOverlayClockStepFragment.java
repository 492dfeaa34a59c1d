/*
 * Turns the overlay clock on or off through the boolean preference OVERLAY_CLOCK_IS_ENABLED, which
 * reads as false when unset. The stored flag decides which of the two toggle rows starts checked
 * and focused. Choosing On saves true and pushes the next clock step on top of this one, while
 * choosing Off saves false and goes back.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import app.prefs.PrefsHelper;

import java.util.List;

public final class SetOverlayClockStepFragment extends GuidedStepSupportFragment {
    public SettingsHost host;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (SettingsHost) context;
    }

    /**
     * Set to 0 or 1 by both branches of onCreateActions, because the preference read has a false
     * default, so onViewCreated moves focus to the row that matches the saved state.
     */
    public int selectedPosition = -1;


    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        if (PrefsHelper.getBooleanPref(host, "OVERLAY_CLOCK_IS_ENABLED", false)) {
            selectedPosition = 0;
            // The third argument follows the saved flag and marks the matching row, while the
            // fourth stays true for On and false for Off in both branches.
            SettingsHost.addToggleAction(actions, 1L, host.getString(R.string.tv_action_overlay_on), true, true);
            SettingsHost.addToggleAction(actions, 2L, host.getString(R.string.tv_action_overlay_off), false, false);
        } else {
            selectedPosition = 1;
            SettingsHost.addToggleAction(actions, 1L, host.getString(R.string.tv_action_overlay_on), false, true);
            SettingsHost.addToggleAction(actions, 2L, host.getString(R.string.tv_action_overlay_off), true, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_clock);
        Drawable drawable = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        switch ((int) action.getId()) {
            case 1:
                PrefsHelper.putBooleanPref(host, "OVERLAY_CLOCK_IS_ENABLED", true);
                // Unlike Off, this does not pop, so this step stays on the back stack beneath the
                // new one; the host must be a MyGuidedStepActivity or the cast throws.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), new SetOverlayClockStepForEnableFragment(), R.id.guided_step_container);
                break;
            case 2:
                PrefsHelper.putBooleanPref(host, "OVERLAY_CLOCK_IS_ENABLED", false);
                getParentFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
