/*
 * Lets the user choose the screen corner for the filename overlay, stored as a string under
 * OVERLAY_DISPLAY_POSITION_FILENAME. onCreateActions reads the stored corner and builds four
 * checked actions with only the matching one marked. It records that action's list index in
 * selectedPosition, and onViewCreated moves focus there, so actions must be built before the view
 * is created. A click asks PrefsHelper.findConflictingOverlayLabel whether the corner is taken. A
 * null answer saves the corner and pops this step; otherwise the conflicting label goes to the
 * host's showMessage and the step stays open.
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

public final class SetOverlayFilenameStepForDisplayPositionFragment extends GuidedStepSupportFragment {

    /**
     * Action ids are 1-based, in the order upper left, upper right, lower left, lower right. They
     * are not the 0-based list indexes kept in selectedPosition: lower left has id 3 but index 2.
     */
    private static final int ID_LOWER_LEFT = 3;
    private static final int ID_LOWER_RIGHT = 4;
    private static final int ID_UPPER_LEFT = 1;
    private static final int ID_UPPER_RIGHT = 2;

    /**
     * Set in onAttach from the hosting context and used as the Context for preferences and
     * drawables and as the receiver of showMessage; the cast throws ClassCastException if the host
     * is not a SettingsHost.
     */
    public SettingsHost parent;
    /**
     * List index of the action to focus, or -1 for none; it stays -1 when the stored value matches
     * no corner.
     */
    public int selectedPosition = -1;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Each case adds the same four actions in the same order and differs only in which one is
        // checked and which index is recorded; a stored string matching no case reaches default.
        switch (PrefsHelper.getStringPref(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left")) {
            case "lower_left":
                // Index 2 is the third action added, lower left.
                this.selectedPosition = 2;

                String upperLeftLabel = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, ID_UPPER_LEFT, upperLeftLabel, null, false);
                String upperRightLabel = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, ID_UPPER_RIGHT, upperRightLabel, null, false);
                String lowerLeftLabel = getString(R.string.tv_position_lower_left);
                // In this branch only the lower-left action gets true as the last argument.
                SettingsHost.addCheckedAction(actions, ID_LOWER_LEFT, lowerLeftLabel, null, true);
                String s = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, ID_LOWER_RIGHT, s, null, false);
                return;
            case "lower_right":
                // Index 3 is the fourth action added, lower right.
                this.selectedPosition = 3;

                String upperLeftLabel1 = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, ID_UPPER_LEFT, upperLeftLabel1, null, false);
                String upperRightLabel1 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, ID_UPPER_RIGHT, upperRightLabel1, null, false);
                String lowerLeftLabel1 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, ID_LOWER_LEFT, lowerLeftLabel1, null, false);
                String s1 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, ID_LOWER_RIGHT, s1, null, true);
                return;
            case "upper_left":
                // Index 0 is the first action added, upper left.
                this.selectedPosition = 0;

                String upperLeftLabel2 = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, ID_UPPER_LEFT, upperLeftLabel2, null, true);
                String upperRightLabel2 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, ID_UPPER_RIGHT, upperRightLabel2, null, false);
                String lowerLeftLabel2 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, ID_LOWER_LEFT, lowerLeftLabel2, null, false);
                String s2 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, ID_LOWER_RIGHT, s2, null, false);
                return;
            case "upper_right":
                // Index 1 is the second action added, upper right.
                this.selectedPosition = 1;

                String upperLeftLabel3 = getString(R.string.tv_position_upper_left);
                SettingsHost.addCheckedAction(actions, ID_UPPER_LEFT, upperLeftLabel3, null, false);
                String upperRightLabel3 = getString(R.string.tv_position_upper_right);
                SettingsHost.addCheckedAction(actions, ID_UPPER_RIGHT, upperRightLabel3, null, true);
                String lowerLeftLabel3 = getString(R.string.tv_position_lower_left);
                SettingsHost.addCheckedAction(actions, ID_LOWER_LEFT, lowerLeftLabel3, null, false);
                String s3 = getString(R.string.tv_position_lower_right);
                SettingsHost.addCheckedAction(actions, ID_LOWER_RIGHT, s3, null, false);
                return;
            // An unrecognised stored value adds no actions at all, so the step shows an empty list
            // and selectedPosition stays -1.
            default:
                return;
        }
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_filename_position);
        Drawable iconDrawable = ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, iconDrawable);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onGuidedActionClicked(GuidedAction action) {
        // Each branch below maps one id to its corner string; an id outside 1 to 4 falls through
        // to a return and changes nothing.
        int id = (int) action.getId();
        if (id != ID_UPPER_LEFT) {
            if (id != ID_UPPER_RIGHT) {
                if (id != ID_LOWER_LEFT) {
                    if (id == ID_LOWER_RIGHT) {
                        // A null result means no other overlay holds lower_right, so the choice
                        // can be saved.
                        String conflictingLabel = PrefsHelper.findConflictingOverlayLabel(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_right");
                        if (conflictingLabel == null) {
                            PrefsHelper.putStringPref(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_right");
                            // Popping only after the write means the previous step is shown again
                            // with the new value already saved.
                            getParentFragmentManager().popBackStack();
                        } else {
                            // Nothing is saved and the step stays open; the host gets the
                            // conflicting label and the corner that was refused.
                            this.parent.showMessage(null, conflictingLabel, "lower_right");
                        }
                    }
                    return;
                }
                String conflictingLabel3 = PrefsHelper.findConflictingOverlayLabel(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_left");
                if (conflictingLabel3 == null) {
                    PrefsHelper.putStringPref(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "lower_left");
                    getParentFragmentManager().popBackStack();
                    return;
                } else {
                    this.parent.showMessage(null, conflictingLabel3, "lower_left");
                    return;
                }
            }
            String conflictingLabel2 = PrefsHelper.findConflictingOverlayLabel(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_right");
            if (conflictingLabel2 == null) {
                PrefsHelper.putStringPref(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_right");
                getParentFragmentManager().popBackStack();
            } else {
                this.parent.showMessage(null, conflictingLabel2, "upper_right");
            }
            return;
        }
        String conflictingLabel = PrefsHelper.findConflictingOverlayLabel(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left");
        if (conflictingLabel == null) {
            PrefsHelper.putStringPref(this.parent, "OVERLAY_DISPLAY_POSITION_FILENAME", "upper_left");
            getParentFragmentManager().popBackStack();
        } else {
            this.parent.showMessage(null, conflictingLabel, "upper_left");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when the stored value matched no corner, leaving the default focus.
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }
}
