/*
 * Lets the user pick the slideshow transition (fade, fade and zoom, or slide) on a leanback
 * guided-step screen. The stored "ANIMATION_TYPE" preference decides which of the three checked
 * rows starts checked: onCreateActions records that row's index in selectedPosition, and
 * onViewCreated, which runs after it, moves the focus there. A click writes the matching value
 * back and pops this step. Fade and zoom is the exception: it opens the zoom-type step on top
 * instead, so the user comes back to this list when that step pops.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import app.prefs.PrefsHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import java.util.List;

/**
 * Setting Animation Step Fragment
 */
public final class SetAnimationStepFragment extends GuidedStepSupportFragment {

    /**
     * The host activity, set in onAttach. The chosen animation is stored in its preferences, and
     * the zoom-type step is pushed through its fragment manager.
     */

    public SettingsHost parent;
    /**
     * Index of the row to focus once the view exists; -1 means this class sets no focus. Rows are
     * added in id order 1, 2, 3, so the index is always the id minus one.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement SettingsHost. onAttach runs
        // before onCreateActions, so parent is set by the time the preference is read.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // A missing preference counts as "fade_and_zoom", so a fresh install opens with the middle
        // row checked and focused.
        String animationType = PrefsHelper.getStringPref(parent, "ANIMATION_TYPE", "fade_and_zoom");
        if (animationType.equals("fade")) {
            selectedPosition = 0;

            String fadeTitle = getString(R.string.animation_fade);
            SettingsHost.addCheckedAction(actions, 1L, fadeTitle, null, true);

            String fadeAndZoomTitle = getString(R.string.animation_fade_and_zoom);
            SettingsHost.addCheckedAction(actions, 2L, fadeAndZoomTitle, null, false);

            String slideTitle = getString(R.string.animation_slide);
            SettingsHost.addCheckedAction(actions, 3L, slideTitle, null, false);
        } else if (animationType.equals("fade_and_zoom")) {
            selectedPosition = 1;

            String fadeTitle = getString(R.string.animation_fade);
            SettingsHost.addCheckedAction(actions, 1L, fadeTitle, null, false);

            String fadeAndZoomTitle = getString(R.string.animation_fade_and_zoom);
            SettingsHost.addCheckedAction(actions, 2L, fadeAndZoomTitle, null, true);

            String slideTitle = getString(R.string.animation_slide);
            SettingsHost.addCheckedAction(actions, 3L, slideTitle, null, false);
        } else {
            // Any stored value other than the two above, "slide" or an unknown string alike,
            // checks and focuses the slide row.
            selectedPosition = 2;

            String fadeTitle = getString(R.string.animation_fade);
            SettingsHost.addCheckedAction(actions, 1L, fadeTitle, null, false);

            String fadeAndZoomTitle = getString(R.string.animation_fade_and_zoom);
            SettingsHost.addCheckedAction(actions, 2L, fadeAndZoomTitle, null, false);

            String slideTitle = getString(R.string.animation_slide);
            SettingsHost.addCheckedAction(actions, 3L, slideTitle, null, true);
        }
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();

        String title = activity.getString(R.string.animation_type_title);
        Drawable drawable = ContextCompat.getDrawable(parent, R.drawable.ast_ic_launcher);
        return new Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Row ids 1, 2 and 3 map to fade, fade and zoom, and slide.
        switch ((int) action.getId()) {
            case 1:
                PrefsHelper.putStringPref(parent, "ANIMATION_TYPE", "fade");
                break;
            case 2:
                PrefsHelper.putStringPref(parent, "ANIMATION_TYPE", "fade_and_zoom");
                // The zoom type step follows, so this step stays on the back stack
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetAnimationZoomTypeStepFragment(), R.id.guided_step_container);
                return;
            case 3:
                PrefsHelper.putStringPref(parent, "ANIMATION_TYPE", "slide");
                break;
            // Any other id stores "fade_and_zoom", the same value used when nothing is stored.
            default:
                PrefsHelper.putStringPref(parent, "ANIMATION_TYPE", "fade_and_zoom");
                break;
        }
        // Removes this step after saving, so the user returns to the screen that pushed it.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped while selectedPosition is -1, which leaves the default focus.
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
