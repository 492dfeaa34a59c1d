/*
 * Lets the user pick one of three filename font sizes, kept as a float under
 * OVERLAY_FILENAME_FONT_SIZE: 40 for large, 32 for medium, 24 for small. onCreateActions compares
 * the stored value with those constants, checks the matching action and records its index.
 * onViewCreated then moves focus to that index. A click writes the chosen size and always pops the
 * step.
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

public final class SetOverlayFilenameStepForFontSizeFragment extends GuidedStepSupportFragment {

    /**
     * Ids 1, 2 and 3 map to 40, 32 and 24, and the actions are added in that same order as list
     * indexes 0, 1 and 2.
     */
    private static final int ID_BIG_FONT = 1;
    private static final int ID_MEDIUM_FONT = 2;
    private static final int ID_SMALL_FONT = 3;

    public SettingsHost parent;
    /**
     * -1 means no size matched and nothing is focused.
     */
    public int selectedPosition = -1;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        SettingsHost settingsHost = this.parent;
        // Unlike the boolean and string reads elsewhere, no fallback is passed here, so what an
        // unset key returns is decided by PrefsHelper.
        float fontSize = PrefsHelper.getFloatPref(settingsHost, "OVERLAY_FILENAME_FONT_SIZE");
        // Exact float equality holds for values this step writes, since it stores these same
        // literals; any other value, such as 36.0f, fails all three tests and reaches the fallback
        // below.
        if (fontSize == 40.0f) {
            this.selectedPosition = 0;

            String label = getString(R.string.tv_font_size_large);
            SettingsHost.addCheckedAction(actions, ID_BIG_FONT, label, null, true);
            String s = getString(R.string.tv_font_size_medium);
            SettingsHost.addCheckedAction(actions, ID_MEDIUM_FONT, s, null, false);
            String s1 = getString(R.string.tv_font_size_small);
            SettingsHost.addCheckedAction(actions, ID_SMALL_FONT, s1, null, false);
            return;
        }
        if (fontSize == 32.0f) {
            this.selectedPosition = 1;

            String label1 = getString(R.string.tv_font_size_large);
            SettingsHost.addCheckedAction(actions, ID_BIG_FONT, label1, null, false);
            String s2 = getString(R.string.tv_font_size_medium);
            SettingsHost.addCheckedAction(actions, ID_MEDIUM_FONT, s2, null, true);
            String s3 = getString(R.string.tv_font_size_small);
            SettingsHost.addCheckedAction(actions, ID_SMALL_FONT, s3, null, false);
            return;
        }
        if (fontSize == 24.0f) {
            this.selectedPosition = 2;

            String label2 = getString(R.string.tv_font_size_large);
            SettingsHost.addCheckedAction(actions, ID_BIG_FONT, label2, null, false);
            String s4 = getString(R.string.tv_font_size_medium);
            SettingsHost.addCheckedAction(actions, ID_MEDIUM_FONT, s4, null, false);
            String s5 = getString(R.string.tv_font_size_small);
            SettingsHost.addCheckedAction(actions, ID_SMALL_FONT, s5, null, true);
            return;
        }
        // Fallback for an unknown size: all three actions are unchecked and selectedPosition stays
        // -1.
        String label3 = getString(R.string.tv_font_size_large);
        SettingsHost.addCheckedAction(actions, ID_BIG_FONT, label3, null, false);
        String s6 = getString(R.string.tv_font_size_medium);
        SettingsHost.addCheckedAction(actions, ID_MEDIUM_FONT, s6, null, false);
        String s7 = getString(R.string.tv_font_size_small);
        SettingsHost.addCheckedAction(actions, ID_SMALL_FONT, s7, null, false);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_filename_font_size);
        Drawable iconDrawable = ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, iconDrawable);
    }

    @Override // androidx.leanback.app.GuidedStepSupportFragment
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        // An unknown id writes nothing, but the pop below still runs.
        if (id == ID_BIG_FONT) {
            PrefsHelper.putFloatPref(this.parent, "OVERLAY_FILENAME_FONT_SIZE", 40.0f);
        } else if (id == ID_MEDIUM_FONT) {
            PrefsHelper.putFloatPref(this.parent, "OVERLAY_FILENAME_FONT_SIZE", 32.0f);
        } else if (id == ID_SMALL_FONT) {
            PrefsHelper.putFloatPref(this.parent, "OVERLAY_FILENAME_FONT_SIZE", 24.0f);
        }
        // Runs for every click, so the step closes even when the id matched no size.
        getParentFragmentManager().popBackStack();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when the stored size matched none of the three constants.
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }
}
