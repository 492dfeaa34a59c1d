/*
 * Offers Fit and Crop as the image scaling choice, stored as "fit" or "crop" under the
 * "SCALE_TYPE" preference. Building the actions checks the stored choice and records its position,
 * onViewCreated moves focus to it, and a click writes the choice and pops the step off the back
 * stack.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;
import androidx.recyclerview.widget.RecyclerView;

import com.prirator.slideshow_lib.R;

import app.prefs.PrefsHelper;

import java.util.List;

/**
 * Description:	Set the policy for scaling the image too fit on the screen [Fit, Crop]
 */
public final class SetScaleTypeStepFragment extends GuidedStepSupportFragment {


    public SettingsHost parent;
    /**
     * Set to 0 for "fit" or 1 for "crop"; it stays NO_POSITION for any other stored value.
     */
    public int savedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsHost, or this cast throws ClassCastException.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        // A missing value reads as "fit", so the Fit row is checked by default.
        String scaleType = PrefsHelper.getStringPref(parent, "SCALE_TYPE", "fit");
        String title;
        if (scaleType.equals("fit")) {
            savedPosition = 0;
            title = getString(R.string.action_fit_fill);
            // Id 1 is Fit and id 2 is Crop, in that row order, and the click handler maps them
            // back by id.
            SettingsHost.addCheckedAction(actions, 1L, title, null, true);
            title = getString(R.string.action_crop_fill);
            SettingsHost.addCheckedAction(actions, 2L, title, null, false);
        } else if (scaleType.equals("crop")) {
            savedPosition = 1;
            title = getString(R.string.action_fit_fill);
            SettingsHost.addCheckedAction(actions, 1L, title, null, false);
            title = getString(R.string.action_crop_fill);
            SettingsHost.addCheckedAction(actions, 2L, title, null, true);
        } else {
            // An unrecognised stored value leaves both rows unchecked and focus at the list's
            // default.
            title = getString(R.string.action_fit_fill);
            SettingsHost.addCheckedAction(actions, 1L, title, null, false);
            title = getString(R.string.action_crop_fill);
            SettingsHost.addCheckedAction(actions, 2L, title, null, false);
        }
    }


    @NonNull
    @Override
    public Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.dialog_title_scale_type);
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.ic_clear);
        return new Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        int buttonId = (int) action.getId();
        // Only id 2 stores "crop", and every other id, including 1, stores "fit".
        if (buttonId != 1) {
            if (buttonId != 2) {
                PrefsHelper.putStringPref(parent, "SCALE_TYPE", "fit");
            } else {
                PrefsHelper.putStringPref(parent, "SCALE_TYPE", "crop");
            }
        } else {
            PrefsHelper.putStringPref(parent, "SCALE_TYPE", "fit");
        }
        // The parent manager holds this step's back stack entry, so popping returns to the
        // previous settings screen.
        FragmentManager fm = this.getParentFragmentManager();
        fm.popBackStack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus moves only when a known scale type was found while building the actions.
        if (savedPosition >= 0) {
            this.setSelectedActionPosition(savedPosition);
        }
    }
}
