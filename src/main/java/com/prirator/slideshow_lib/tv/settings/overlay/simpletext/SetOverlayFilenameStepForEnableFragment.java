/*
 * Submenu shown once the filename overlay is on, with one entry for font size and one for
 * position. Each click creates a fresh step fragment and adds it to the host activity's fragment
 * manager in guided_step_container; this step writes no preference itself.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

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

public final class SetOverlayFilenameStepForEnableFragment extends GuidedStepSupportFragment {

    /**
     * Ids only tell the two entries apart in onGuidedActionClicked; the list shows font size
     * first, then position.
     */
    private static final int ID_FONT_SIZE = 1;
    private static final int ID_POSITION = 2;

    /**
     * Set in onAttach; onGuidedActionClicked also casts it to MyGuidedStepActivity, so the host
     * must be both a SettingsHost and that activity.
     */
    public SettingsHost parent;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        String label = this.parent.getString(R.string.tv_filename_font_size);
        SettingsHost.addAction(actions, ID_FONT_SIZE, label, null, true);
        String label2 = this.parent.getString(R.string.tv_filename_position);
        SettingsHost.addAction(actions, ID_POSITION, label2, null, true);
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
        // Any other id is ignored and nothing is pushed.
        if (id == ID_FONT_SIZE) {
            SetOverlayFilenameStepForFontSizeFragment step = new SetOverlayFilenameStepForFontSizeFragment();
            // Pushes the font size step onto the activity's fragment manager in container
            // R.id.guided_step_container, so back returns to this menu.
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) this.parent).getSupportFragmentManager(), step, R.id.guided_step_container);
        } else if (id == ID_POSITION) {
            // Added the same way as the font-size step, so back returns to this menu.
            SetOverlayFilenameStepForDisplayPositionFragment step = new SetOverlayFilenameStepForDisplayPositionFragment();
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) this.parent).getSupportFragmentManager(), step, R.id.guided_step_container);
        }
    }
}
