/*
 * Shows a three-entry menu for the creation-time overlay and opens the matching sub-step when an
 * entry is clicked: display format, font size or position. It saves no preference itself; the
 * sub-steps it pushes do that. The host activity is kept as parent in onAttach and is also cast to
 * MyGuidedStepActivity to reach the fragment manager that each sub-step is added to.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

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

public final class SetOverlayCreationTimeStepForEnableFragment extends GuidedStepSupportFragment {
    /**
     * Host set in onAttach and read by every other method, each of which throws
     * UninitializedPropertyAccessException if it is still null.
     */
    public SettingsHost parent;

    /**
     * The cast throws ClassCastException unless the host activity is a SettingsHost.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    /**
     * Titles come from the host's own getString, and the entries get ids 1, 2 and 3 in the order
     * format, font size, position, which onGuidedActionClicked relies on. Nothing is read from
     * preferences here, and this step has no selectedPosition or onViewCreated override, so focus
     * stays where leanback puts it.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SettingsHost settingsHost = this.parent;
        if (settingsHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            settingsHost = null;
        }
        String formatTitle = settingsHost.getString(R.string.tv_creation_time_display_format);
        Intrinsics.checkNotNullExpressionValue(formatTitle, "getString(...)");
        SettingsHost.addAction(actions, 1L, formatTitle, null, true);

        SettingsHost settingsHost2 = this.parent;
        if (settingsHost2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            settingsHost2 = null;
        }
        String fontSizeTitle = settingsHost2.getString(R.string.tv_creation_time_font_size);
        Intrinsics.checkNotNullExpressionValue(fontSizeTitle, "getString(...)");
        SettingsHost.addAction(actions, 2L, fontSizeTitle, null, true);

        SettingsHost settingsHost3 = this.parent;
        if (settingsHost3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            settingsHost3 = null;
        }
        String positionTitle = settingsHost3.getString(R.string.tv_creation_time_position);
        Intrinsics.checkNotNullExpressionValue(positionTitle, "getString(...)");
        SettingsHost.addAction(actions, 3L, positionTitle, null, true);
    }

    /**
     * Header uses the creation-time guidance title and the shared icon, the icon loaded with the
     * host as Context.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_creation_time);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost settingsHost = this.parent;
        if (settingsHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            settingsHost = null;
        }
        SettingsHost settingsHost2 = this.parent;
        if (settingsHost2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            settingsHost2 = null;
        }
        Drawable drawable = ContextCompat.getDrawable(settingsHost2, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    /**
     * Ids map to sub-steps the same way onCreateActions numbers its entries; any other id is
     * ignored. The host is cast to MyGuidedStepActivity in each case, so a SettingsHost that is
     * not one throws ClassCastException on click.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        long id = action.getId();
        switch ((int)id) {
            case 1:
                SettingsHost p1 = this.parent;
                if (p1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    p1 = null;
                }
                // The sub-step is added through the activity's fragment manager into container
                // R.id.guided_step_container, so it stacks above this step. This step saves nothing itself.
                GuidedStepSupportFragment.add(
                        ((MyGuidedStepActivity)p1).getSupportFragmentManager(),
                        new SetOverlayCreationTimeStepForDisplayFormatFragment(),
                        R.id.guided_step_container
                );
                break;
            case 2:
                SettingsHost p2 = this.parent;
                if (p2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    p2 = null;
                }
                // Font-size sub-step; it writes its float preference and pops itself after any
                // click.
                GuidedStepSupportFragment.add(
                        ((MyGuidedStepActivity)p2).getSupportFragmentManager(),
                        new SetOverlayCreationTimeStepForFontSizeFragment(),
                        R.id.guided_step_container
                );
                break;
            case 3:
                SettingsHost p3 = this.parent;
                if (p3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    p3 = null;
                }
                // Position sub-step; it stays open when the chosen corner is already taken by
                // another overlay.
                GuidedStepSupportFragment.add(
                        ((MyGuidedStepActivity)p3).getSupportFragmentManager(),
                        new SetOverlayCreationTimeStepForDisplayPositionFragment(),
                        R.id.guided_step_container
                );
                break;
        }
    }
}
