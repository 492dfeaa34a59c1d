/*
 * Lets the user place the clock overlay in one of four screen corners, stored under
 * "OVERLAY_DISPLAY_POSITION_CLOCK" with "lower_right" as the default. onCreateActions checks the
 * row of the stored corner and records its index in selectedPosition, and onViewCreated then
 * focuses that row. A click first asks PrefsHelper whether another overlay already holds that
 * corner. Only when none does is the value written and the step popped; otherwise the host is told
 * about the clash and the step stays open.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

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

public final class SetOverlayClockStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    /**
     * Host from onAttach, used as the Context for preferences and as the receiver of clash
     * messages.
     */
    public SettingsHost parent;
    /**
     * Row to focus, equal to the action id minus one; -1 keeps the default focus.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SettingsHost, or attaching throws at this cast.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        String stringPref = PrefsHelper.getStringPref(parent, "OVERLAY_DISPLAY_POSITION_CLOCK", "lower_right");
        // Each case adds the same four rows in the same order (ids 1 to 4: upper left, upper
        // right, lower left, lower right) and differs only in which row is checked. A stored value
        // outside these four reaches default, adds no rows and leaves the list empty.
        switch (stringPref) {
            case "upper_left": {
                this.selectedPosition = 0;
                String string = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, 1L, string, null, true);
                String string2 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, 2L, string2, null, false);
                String string3 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, 3L, string3, null, false);
                String string4 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, 4L, string4, null, false);
                break;
            }
            case "lower_left": {
                this.selectedPosition = 2;
                String string5 = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, 1L, string5, null, false);
                String string6 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, 2L, string6, null, false);
                String string7 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, 3L, string7, null, true);
                String string8 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, 4L, string8, null, false);
                break;
            }
            case "upper_right": {
                this.selectedPosition = 1;
                String string9 = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, 1L, string9, null, false);
                String string10 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, 2L, string10, null, true);
                String string11 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, 3L, string11, null, false);
                String string12 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, 4L, string12, null, false);
                break;
            }
            case "lower_right": {
                // This is the read default, so with no stored value the lower-right row is checked
                // and index 3 is focused.
                this.selectedPosition = 3;
                String string13 = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, 1L, string13, null, false);
                String string14 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, 2L, string14, null, false);
                String string15 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, 3L, string15, null, false);
                String string16 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, 4L, string16, null, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = getString(R.string.tv_clock_position);
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    /**
     * Ids 1 to 4 map to the same corner strings that onCreateActions compares against; any other
     * id does nothing.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        String key = "OVERLAY_DISPLAY_POSITION_CLOCK";
        int id = (int) action.getId();
        // A non-null label means the position is already taken; the host then handles the choice.
        if (id == 1) {
            String position = "upper_left";
            String conflict = PrefsHelper.findConflictingOverlayLabel(parent, key, position);
            if (conflict == null) {
                PrefsHelper.putStringPref(parent, key, position);
                // The write and the pop happen only together. On a clash neither happens, so the
                // stored corner keeps its old value and this list stays on screen.
                getParentFragmentManager().popBackStack();
            } else {
                // The title is null, and the clashing label and the wanted corner are passed on;
                // nothing is stored here.
                parent.showMessage(null, conflict, position);
            }
        } else if (id == 2) {
            String position = "upper_right";
            String conflict = PrefsHelper.findConflictingOverlayLabel(parent, key, position);
            if (conflict == null) {
                PrefsHelper.putStringPref(parent, key, position);
                getParentFragmentManager().popBackStack();
            } else {
                parent.showMessage(null, conflict, position);
            }
        } else if (id == 3) {
            String position = "lower_left";
            String conflict = PrefsHelper.findConflictingOverlayLabel(parent, key, position);
            if (conflict == null) {
                PrefsHelper.putStringPref(parent, key, position);
                getParentFragmentManager().popBackStack();
            } else {
                parent.showMessage(null, conflict, position);
            }
        } else if (id == 4) {
            String position = "lower_right";
            String conflict = PrefsHelper.findConflictingOverlayLabel(parent, key, position);
            if (conflict == null) {
                PrefsHelper.putStringPref(parent, key, position);
                getParentFragmentManager().popBackStack();
            } else {
                parent.showMessage(null, conflict, position);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Focus moves to the checked row only when onCreateActions matched one of the four known
        // corners.
        int i = this.selectedPosition;
        if (i >= 0) {
            setSelectedActionPosition(i);
        }
    }
}
