/*
 * Lets the user pick a brightness level from a fixed list and stores it as an int preference under
 * BRIGHTNESS. onCreateActions reads the stored value, lists every level as a checkable action and
 * records in selectedIndex the position of the level that matches. onViewCreated then moves the
 * focus to that position. A click writes the level at the focused position and pops the back stack
 * to the previous step.
 */
package com.prirator.slideshow_lib.tv.settings.adjustment;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;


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

public final class SetBrightnessStepFragment extends GuidedStepSupportFragment {
    /**
     * Order matters: the click handler indexes this array by list position, so it must match the
     * order in which onCreateActions adds the actions.
     */
    public static final int[] brightnessLevels = {-100, -50, 0, 50, 100};
    public SettingsHost parent;
    /**
     * Stays -1 when no listed level equals the stored value; onViewCreated then keeps the default
     * focus.
     */
    public int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // Read with the host as the Context. A stored value that is not in brightnessLevels, for
        // example 25, leaves every action unchecked.
        int currentBrightness = PrefsHelper.getIntPref(0, host, "BRIGHTNESS");
        int i = 0;
        for (int level : brightnessLevels) {
            // Positive levels get an explicit sign: 50 becomes "+50", while -50 and 0 keep their
            // plain String.valueOf form.
            String label = level > 0 ? "+" + level : String.valueOf(level);
            if (level == currentBrightness) {
                selectedIndex = i;
                SettingsHost parent = this.parent;
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // Every action shares id 6, so clicks can't be told apart by id;
                // onGuidedActionClicked uses the list position instead.
                SettingsHost.addCheckedAction(actions, 6L, label, null, true);
            } else {
                SettingsHost parent2 = this.parent;
                if (parent2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                SettingsHost.addCheckedAction(actions, 6L, label, null, false);
            }
            i++;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_brightness);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        SettingsHost parent2 = this.parent;
        if (parent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable drawable = ContextCompat.getDrawable(parent2, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The focused position picks the level: position 3 gives brightnessLevels[3] = 50. This
        // relies on the action list having exactly the array's order and length.
        int level = brightnessLevels[getSelectedActionPosition()];
        SettingsHost parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        PrefsHelper.putIntPref(level, parent, "BRIGHTNESS");
        // Returns to the previous step. Opening this step again rebuilds the actions from the
        // value just saved.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // onCreateActions has already run during the fragment's creation, so by now selectedIndex
        // reflects the stored level.
        int position = this.selectedIndex;
        if (position >= 0) {
            setSelectedActionPosition(position);
        }
    }
}
