/*
 * Lets the user set a rotation of 0, 90, 180 or 270 degrees and stores it as an int preference
 * under ROTATE_DEGREES. onCreateActions reads the stored value and adds one checkable action per
 * entry of rotationDegrees, using the entry's index as the id. It also remembers the index of the
 * matching entry in selectedIndex, which onViewCreated uses to set the focus. A click writes the
 * degrees at the focused position and pops the back stack.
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

public final class SetRotationDegreesStepFragment extends GuidedStepSupportFragment {
    /**
     * The click handler indexes this array by list position, so its order is the order of the
     * actions.
     */
    public static final int[] rotationDegrees = {0, 90, 180, 270};
    public SettingsHost parent;

    /**
     * Stays -1 when the stored rotation is not one of the listed values, for example 45. Nothing
     * is then checked and the default focus is kept.
     */
    public int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The hosting context must implement SettingsHost or this cast throws.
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
        int currentRotation = PrefsHelper.getIntPref(0, host, "ROTATE_DEGREES");
        int i = 0;
        for (int degrees : rotationDegrees) {
            // Labels append a degree sign, so 90 is shown as "90°".
            String label = degrees + "°";
            if (degrees == currentRotation) {
                selectedIndex = i;
                SettingsHost parent = this.parent;
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // The action id is the array index, so the id and the list position coincide: 180
                // gets id 2.
                SettingsHost.addCheckedAction(actions, i, label, null, true);
            } else {
                SettingsHost parent2 = this.parent;
                if (parent2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                SettingsHost.addCheckedAction(actions, i, label, null, false);
            }
            i++;
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_rotation);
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
        // The position picks the value: position 2 resolves to rotationDegrees[2] = 180, which
        // becomes the stored rotation.
        int degrees = rotationDegrees[getSelectedActionPosition()];
        SettingsHost parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        PrefsHelper.putIntPref(degrees, parent, "ROTATE_DEGREES");
        // Returns to the previous step. Opening this step again re-reads the saved value.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // onCreateActions has already run during creation, so selectedIndex matches the stored
        // rotation here.
        int position = this.selectedIndex;
        if (position >= 0) {
            setSelectedActionPosition(position);
        }
    }
}
