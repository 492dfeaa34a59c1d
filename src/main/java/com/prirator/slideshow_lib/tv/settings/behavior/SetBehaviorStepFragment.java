/*
 * Top-level behavior menu listing six rows: display order, animation type, scale type, video
 * volume, display interval and keep screen on, each with a title and a detail line. Clicking a row
 * pushes the matching sub-step into the guided step container of the host's fragment manager. This
 * menu stays on the back stack, so popping a sub-step returns here. This class itself neither
 * reads nor writes any preference.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import java.util.List;

public final class SetBehaviorStepFragment extends GuidedStepSupportFragment {

    /**
     * The host activity, set in onAttach; its fragment manager receives the sub-step that each
     * row opens.
     */

    public SettingsHost parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        String displayOrderTitle = getString(R.string.display_order);
        String displayOrderDescription = getString(R.string.display_order_detail);
        long j = 1L;
        // Row ids 1 to 6 are the keys that onGuidedActionClicked switches on, so the ids and the
        // switch cases must change together.
        SettingsHost.addAction(actions, j, displayOrderTitle, displayOrderDescription, true);
        String animationTitle = getString(R.string.animation_type);
        SettingsHost.addAction(actions, 2L, animationTitle, getString(R.string.animation_type_detail), true);
        String scaleTypeTitle = getString(R.string.scale_type);
        SettingsHost.addAction(actions, 3L, scaleTypeTitle, getString(R.string.scale_type_desc), true);
        String videoVolumeTitle = getString(R.string.video_volume);
        SettingsHost.addAction(actions, 4L, videoVolumeTitle, getString(R.string.video_volume_detail), true);
        String intervalTitle = getString(R.string.display_interval);
        SettingsHost.addAction(actions, 5L, intervalTitle, getString(R.string.display_interval_detail), true);
        String keepScreenOnTitle = getString(R.string.keep_screen_on);
        SettingsHost.addAction(actions, 6L, keepScreenOnTitle, getString(R.string.keep_screen_on_detail), true);
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.behavior);
        Drawable drawable = ContextCompat.getDrawable(parent, R.drawable.ast_ic_launcher);
        // The guidance shows only the title and the launcher icon; the description and breadcrumb
        // slots are passed as null.
        return new Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // An id outside 1 to 6 matches no case, and the click does nothing.
        switch ((int) action.getId()) {
            case 1:
                // This cast requires the host to be a MyGuidedStepActivity as well as a
                // SettingsHost. A host that is only a SettingsHost throws ClassCastException here.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetDisplayOrderStepFragment(), R.id.guided_step_container);
                break;
            case 2:
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetAnimationStepFragment(), R.id.guided_step_container);
                break;
            case 3:
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetScaleTypeStepFragment(), R.id.guided_step_container);
                break;
            case 4:
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetVideoVolumeStepFragment(), R.id.guided_step_container);
                break;
            case 5:
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetIntervalStepFragment(), R.id.guided_step_container);
                break;
            case 6:
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), new SetKeepScreenOnStepFragment(), R.id.guided_step_container);
                break;
        }
    }
}
