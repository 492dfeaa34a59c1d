/*
 * Lets the user pick one of three sizes for the overlay clock text, stored as a float preference
 * under OVERLAY_CLOCK_FONT_SIZE. When the step is built, the stored size is matched against the
 * three known values to decide which row is checked and which gets focus. That row index is kept
 * in a field because the actions are built before the view exists, and it is applied once the view
 * is created. A click writes the size for the row's id and returns to the previous step.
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

import app.prefs.PrefsHelper;

import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetOverlayClockStepForFontSizeFragment extends GuidedStepSupportFragment {
    /**
     * Set in onAttach and used as the Context for preference reads and writes and for loading the
     * guidance icon; the cast throws a ClassCastException if the hosting context is not a
     * SettingsHost.
     */
    public SettingsHost host;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (SettingsHost) context;
    }

    /**
     * Index of the row to focus, written by onCreateActions and read by onViewCreated; -1 means no
     * stored size matched, so the default focus is kept.
     */
    public int selectedPosition = -1;


    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        float fontSize = PrefsHelper.getFloatPref(host, "OVERLAY_CLOCK_FONT_SIZE");
        // Exact float comparison holds because the click handler only stores 40, 32 or 24, which a
        // float represents exactly; ids 1, 2 and 3 map to large, medium and small and to positions
        // 0, 1 and 2.
        if (fontSize == 40f) {
            selectedPosition = 0;
            SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_font_size_large), null, true);
            SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_font_size_medium), null, false);
            SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_font_size_small), null, false);
        } else if (fontSize == 32f) {
            selectedPosition = 1;
            SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_font_size_large), null, false);
            SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_font_size_medium), null, true);
            SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_font_size_small), null, false);
        } else if (fontSize == 24f) {
            selectedPosition = 2;
            SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_font_size_large), null, false);
            SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_font_size_medium), null, false);
            SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_font_size_small), null, true);
        } else {
            SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_font_size_large), null, false);
            SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_font_size_medium), null, false);
            SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_font_size_small), null, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_clock_font_size);
        Drawable drawable = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        switch ((int) action.getId()) {
            case 1:
                PrefsHelper.putFloatPref(host, "OVERLAY_CLOCK_FONT_SIZE", 40.0f);
                break;
            case 2:
                PrefsHelper.putFloatPref(host, "OVERLAY_CLOCK_FONT_SIZE", 32.0f);
                break;
            case 3:
                PrefsHelper.putFloatPref(host, "OVERLAY_CLOCK_FONT_SIZE", 24.0f);
                break;
        }
        // Runs for every id, so even an unknown action closes this step without changing the
        // preference.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
