/*
 * Offers On and Off choices for whether the screen stays on, stored as "ENABLE" or "DISABLE" under
 * the "IS_KEEP_SCREEN_ON" preference. Building the actions marks the current choice and records
 * its position, onViewCreated moves focus there, and a click writes the choice and pops back.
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
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;
import androidx.recyclerview.widget.RecyclerView;

import com.prirator.slideshow_lib.R;

import app.prefs.PrefsHelper;

import java.util.List;

/**
 * Description:	Device will have a screen-on policy
 */
public final class SetKeepScreenOnStepFragment extends GuidedStepSupportFragment {



    public SettingsHost parent;
    /**
     * Set to 0 or 1 when the actions are built, before the view exists, so onViewCreated can focus
     * the current row.
     */
    public int savedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsHost, or this cast throws ClassCastException.
        parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        // A missing value counts as "ENABLE", and any stored value other than "ENABLE" falls to
        // the Off branch.
        if (PrefsHelper.getStringPref(parent, "IS_KEEP_SCREEN_ON", "ENABLE").equals("ENABLE")) {
            savedPosition = 0;
            String title = parent.getString(R.string.action_on);
            // Id 1 is On and id 2 is Off, in that row order, and onGuidedActionClicked maps them
            // back by id.
            SettingsHost.addToggleAction(actions, 1L, title, true, false);
            title = parent.getString(R.string.action_off);
            SettingsHost.addToggleAction(actions, 2L, title, false, false);
        } else {
            savedPosition = 1;
            String title = parent.getString(R.string.action_on);
            SettingsHost.addToggleAction(actions, 1L, title, false, false);
            title = parent.getString(R.string.action_off);
            SettingsHost.addToggleAction(actions, 2L, title, true, false);
        }
    }

    @NonNull
    @Override
    public Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = getString(R.string.action_keep_screen_on);
        String description = getString(R.string.action_keep_screen_on_desc);
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.ic_clear);
        return new Guidance(title, description, null, icon);
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        int buttonId = (int) action.getId();
        // Ids other than 1 and 2 write nothing but still pop back.
        if (buttonId != 1) {
            if (buttonId == 2) {
                PrefsHelper.putStringPref(parent, "IS_KEEP_SCREEN_ON", "DISABLE");
            }
        } else {
            PrefsHelper.putStringPref(parent, "IS_KEEP_SCREEN_ON", "ENABLE");
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedPosition >= 0) {
            setSelectedActionPosition(savedPosition);
        }

    }

}
