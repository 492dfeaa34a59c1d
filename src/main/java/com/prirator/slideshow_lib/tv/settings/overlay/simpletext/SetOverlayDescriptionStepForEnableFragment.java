/*
 * Shows a menu with two entries for the overlay description, font size and screen position, and
 * opens the matching guided step when one is clicked. parent is stored in onAttach and supplies
 * the row labels. Cast to MyGuidedStepActivity, it also supplies the fragment manager that takes
 * the new step in R.id.guided_step_container. This step is not popped when it opens a child, so it
 * stays beneath it on the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import companion.SetOverlayDescriptionStepForEnableCompanion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import java.util.List;

public final class SetOverlayDescriptionStepForEnableFragment extends GuidedStepSupportFragment {
    public static final SetOverlayDescriptionStepForEnableCompanion Companion = new SetOverlayDescriptionStepForEnableCompanion();
    /**
     * Row ids in list order. onGuidedActionClicked compares the int literals 1 and 2, so the two
     * must stay in step.
     */
    private static final long ITEM_ID_BTN_FONT_SIZE = 1;
    private static final long ITEM_ID_BTN_POSITION = 2;

    public SettingsHost parent;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // The cast throws ClassCastException unless the hosting activity is a SettingsHost.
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
        // Labels here come from parent's resources, not the fragment's getString.
        String fontSizeTitle = host.getString(R.string.tv_description_font_size);
        Intrinsics.checkNotNullExpressionValue(fontSizeTitle, "getString(...)");
        // The font size row, id 1, is listed first and the position row, id 2, second.
        SettingsHost.addAction(actions, ITEM_ID_BTN_FONT_SIZE, fontSizeTitle, null, true);
        SettingsHost host2 = this.parent;
        if (host2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String positionTitle = host2.getString(R.string.tv_description_position);
        Intrinsics.checkNotNullExpressionValue(positionTitle, "getString(...)");
        SettingsHost.addAction(actions, ITEM_ID_BTN_POSITION, positionTitle, null, true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_description);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        SettingsHost host1 = this.parent;
        if (host1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable icon = ContextCompat.getDrawable(host1, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    /**
     * Id 1 opens the font size step and id 2 the position step; any other id returns without doing
     * anything.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        if (id != 1) {
            if (id == 2) {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                SetOverlayDescriptionStepForDisplayPositionFragment setOverlayDescriptionStepForDisplayPositionFragment = new SetOverlayDescriptionStepForDisplayPositionFragment();
                // The cast throws ClassCastException unless the host is a MyGuidedStepActivity.
                // GuidedStepSupportFragment.add puts the child step in R.id.guided_step_container
                // on that activity's manager and adds it to the back stack, so Back from the child
                // returns here.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), setOverlayDescriptionStepForDisplayPositionFragment, R.id.guided_step_container);
                return;
            }
            return;
        }
        SettingsHost host2 = this.parent;
        if (host2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        SetOverlayDescriptionStepForFontSizeFragment setOverlayDescriptionStepForFontSizeFragment = new SetOverlayDescriptionStepForFontSizeFragment();
        GuidedStepSupportFragment.add(((MyGuidedStepActivity) host2).getSupportFragmentManager(), setOverlayDescriptionStepForFontSizeFragment, R.id.guided_step_container);
    }
}
