/*
 * Top-level on/off step for the filename overlay, backed by the boolean
 * OVERLAY_FILENAME_IS_ENABLED. Two toggle actions are built with the one matching the stored flag
 * marked, and its index is kept for onViewCreated to focus. Choosing on saves true and pushes the
 * enable submenu on top. Choosing off saves false and pops this step.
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

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import app.prefs.PrefsHelper;

import java.util.List;

public final class SetOverlayFilenameStepFragment extends GuidedStepSupportFragment {

    /**
     * The on action (id 1) is added first, at index 0, and the off action (id 2) second, at index
     * 1.
     */
    private static final int ID_DISABLE = 2;
    private static final int ID_ENABLE = 1;

    public SettingsHost parent;
    public int selectedPosition = -1;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // false is passed with the key, so the off branch below serves whenever the flag is not
        // true.
        if (PrefsHelper.getBooleanPref(this.parent, "OVERLAY_FILENAME_IS_ENABLED", false)) {
            this.selectedPosition = 0;

            String label = this.parent.getString(R.string.tv_action_overlay_on);
            // The third argument follows the stored flag, while the fourth is true for on and
            // false for off in both branches.
            SettingsHost.addToggleAction(actions, ID_ENABLE, label, true, true);
            String label2 = this.parent.getString(R.string.tv_action_overlay_off);
            SettingsHost.addToggleAction(actions, ID_DISABLE, label2, false, false);
            return;
        }
        // Flag is off, so the off action at index 1 is focused.
        this.selectedPosition = 1;

        String label3 = this.parent.getString(R.string.tv_action_overlay_on);
        SettingsHost.addToggleAction(actions, ID_ENABLE, label3, false, true);
        String label4 = this.parent.getString(R.string.tv_action_overlay_off);
        SettingsHost.addToggleAction(actions, ID_DISABLE, label4, true, false);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_filename);
        Drawable iconDrawable = ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, iconDrawable);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        if (id == ID_ENABLE) {
            // The flag is saved before the submenu opens, so it stays on even if the user backs
            // out of that submenu.
            PrefsHelper.putBooleanPref(this.parent, "OVERLAY_FILENAME_IS_ENABLED", true);
            SetOverlayFilenameStepForEnableFragment step = new SetOverlayFilenameStepForEnableFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) this.parent).getSupportFragmentManager(), step, R.id.guided_step_container);
            return;
        }
        if (id == ID_DISABLE) {
            PrefsHelper.putBooleanPref(this.parent, "OVERLAY_FILENAME_IS_ENABLED", false);
            // Off has no submenu; the step simply closes.
            getParentFragmentManager().popBackStack();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Always true here, since onCreateActions sets 0 or 1 in both branches.
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }
}
