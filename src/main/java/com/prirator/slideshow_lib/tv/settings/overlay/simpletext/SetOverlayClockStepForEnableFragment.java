/*
 * Shows the clock overlay's settings menu with three rows: display format, font size and position.
 * Clicking a row adds the matching guided step to R.id.guided_step_container in the host's
 * fragment manager, on top of this one, and when that step pops itself this menu is shown again.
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

public final class SetOverlayClockStepForEnableFragment extends GuidedStepSupportFragment {
    /**
     * Host from onAttach; it must be a SettingsHost, and for clicks also a MyGuidedStepActivity.
     */
    public SettingsHost parent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        String formatTitle = this.parent.getString(R.string.tv_clock_display_format);
        // Ids 1 to 3 given here are the ones onGuidedActionClicked dispatches on; any other id
        // does nothing.
        SettingsHost.addAction(actions, 1L, formatTitle, null, true);
        String fontSizeTitle = this.parent.getString(R.string.tv_clock_font_size);
        SettingsHost.addAction(actions, 2L, fontSizeTitle, null, true);
        String positionTitle = this.parent.getString(R.string.tv_clock_position);
        SettingsHost.addAction(actions, 3L, positionTitle, null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        String title = requireActivity().getString(R.string.tv_guidance_clock);
        Drawable drawable = ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        // The host is cast to MyGuidedStepActivity to reach its fragment manager, and
        // GuidedStepSupportFragment.add puts the new step on the back stack, so popBackStack in
        // that step returns here.
        if (id == 1) {
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) this.parent).getSupportFragmentManager(), new SetOverlayClockStepForDisplayFormatFragment(), R.id.guided_step_container);
        } else if (id == 2) {
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) this.parent).getSupportFragmentManager(), new SetOverlayClockStepForFontSizeFragment(), R.id.guided_step_container);
        } else if (id == 3) {
            MyGuidedStepActivity myGuidedStepActivity = (MyGuidedStepActivity) this.parent;
            GuidedStepSupportFragment.add(myGuidedStepActivity.getSupportFragmentManager(), new SetOverlayClockStepForDisplayPositionFragment(), R.id.guided_step_container);
        }
    }
}
