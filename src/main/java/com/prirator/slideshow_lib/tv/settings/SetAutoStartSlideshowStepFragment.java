/*
 * Lets the user choose whether the slideshow starts automatically. It reads the boolean pref
 * IS_AUTO_START_SLIDESHOW (default false) to build a Yes and a No toggle, with the current value
 * checked. It records that action's index so focus can be moved to it once the view exists. A
 * click stores the choice and closes the step by popping the back stack. onAttach must run before
 * the other callbacks, because they use the host as the Context for prefs, strings and drawables.
 */
package com.prirator.slideshow_lib.tv.settings;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;
import companion.SetAutoStartSlideshowStepCompanion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;

import app.prefs.PrefsHelper;

import java.util.List;

public final class SetAutoStartSlideshowStepFragment extends GuidedStepSupportFragment {


    public static final SetAutoStartSlideshowStepCompanion Companion = new SetAutoStartSlideshowStepCompanion();
    /**
     * Assigned in onAttach by casting the attaching Context, so the host activity must implement
     * SettingsHost or the cast throws ClassCastException; it is null before attach.
     */
    public SettingsHost settingsHost;

    /**
     * Index of the action to focus: 0 is Yes and 1 is No, matching the order the actions are
     * added; -1 means not yet decided.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.settingsHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // With the default false, a first run checks No and sets selectedPosition to 1.
        if (PrefsHelper.getBooleanPref(settingsHost, "IS_AUTO_START_SLIDESHOW", false)) {
            selectedPosition = 0;
            {
                SettingsHost host = settingsHost;
                String title = host.getString(R.string.yes);
                // Ids 1 (Yes) and 2 (No) are the values onGuidedActionClicked switches on, so they
                // must stay in step with it.
                SettingsHost.addToggleAction(actions, 1, title, true, false);
            }
            {
                SettingsHost host = settingsHost;
                String title = host.getString(R.string.no);
                SettingsHost.addToggleAction(actions, 2, title, false, false);
            }
        } else {
            selectedPosition = 1;
            {
                SettingsHost host = settingsHost;
                String title = host.getString(R.string.yes);
                SettingsHost.addToggleAction(actions, 1, title, false, false);
            }
            {
                SettingsHost host = settingsHost;
                String title = host.getString(R.string.no);
                SettingsHost.addToggleAction(actions, 2, title, true, false);
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.title_auto_start_slide_show);
        return new GuidanceStylist.Guidance(title, null, null, ContextCompat.getDrawable(settingsHost, R.drawable.icon_leanback_settings_render_25dp));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        // Id 1 stores true and id 2 stores false; any other id leaves the pref unchanged, but the
        // step is still popped.
        if (id != 1) {
            if (id == 2) {
                PrefsHelper.putBooleanPref(this.settingsHost, "IS_AUTO_START_SLIDESHOW", false);
            }
        } else {
            PrefsHelper.putBooleanPref(this.settingsHost, "IS_AUTO_START_SLIDESHOW", true);
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int position = selectedPosition;
        // Focus is moved here rather than in onCreateActions because the action list view does not
        // exist until the view is created.
        if (position >= 0) {
            setSelectedActionPosition(position);
        }
    }
}
