/*
 * Turns the info panel on or off through a boolean preference and opens a further step when it is
 * turned on. onCreateActions reads OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED (default false), adds
 * toggle actions with id 1 for on and id 2 for off, and records the index of the current state for
 * onViewCreated to select. Choosing on writes true and adds
 * SetOverlayWidgetInfoPanelStepForEnableFragment to the host activity's guided step container
 * without closing this step. Choosing off writes false and pops the back stack.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;


import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import app.prefs.PrefsHelper;

import java.util.List;

public final class SetOverlayWidgetInfoPanelStepFragment extends GuidedStepSupportFragment {
    /**
     * Set from the context in onAttach; every preference call in this class goes through it.
     */
    public SettingsHost parent;
    /**
     * This field has no -1 default: both branches of onCreateActions set it (0 when enabled, 1
     * when disabled), so onViewCreated uses it without a check.
     */
    public int selectedPosition;


    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost)context;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // onAttach runs before onCreateActions, so parent is set by this read; an unset preference
        // counts as disabled.
        boolean isEnabled = PrefsHelper.getBooleanPref(parent, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
        Context context;
        String label;
        if (isEnabled) {
            context = (Context)this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                context = null;
            }

            label = context.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            this.selectedPosition = 0;
            // On is always id 1 and off is always id 2. The third argument is true only for the
            // action that matches the stored state. The fourth is true for on and false for off in
            // both branches.
            SettingsHost.addToggleAction(actions, 1L, label, true, true);
            context = (Context)this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                context = null;
            }

            label = context.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, label, false, false);
        } else {
            context = (Context)this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                context = null;
            }
            label = context.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, label, false, true);

            context = (Context)this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                context = null;
            }

            label = context.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, label, true, false);
            // In the disabled state the focus starts on the off action, at index 1.
            this.selectedPosition = 1;


        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {
        String title = this.requireActivity().getString(R.string.tv_guidance_info_panel);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Context context = (Context)host;
        host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Drawable icon = ContextCompat.getDrawable(context, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, (String)null, (String)null, icon);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int)action.getId();
        FragmentManager fragmentManager;
        SettingsHost host;
        GuidedStepSupportFragment step;
        switch(id) {
            case 1:
                // The flag is written before the next step opens, so that step already sees the
                // panel as enabled.
                PrefsHelper.putBooleanPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", true);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }

                // The cast requires the host to be a MyGuidedStepActivity, not just a
                // SettingsHost. The new step goes through the activity's own support fragment
                // manager into R.id.guided_step_container.
                step = (GuidedStepSupportFragment)(new SetOverlayWidgetInfoPanelStepForEnableFragment());
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), step, R.id.guided_step_container);
                break;
            case 2:
                // Only off closes this step. On leaves it under the step just added. Any other id
                // does nothing, because the switch has no default and no pop follows it.
                PrefsHelper.putBooleanPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
                fragmentManager = this.getParentFragmentManager();
                fragmentManager.popBackStack();
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The index is always 0 or 1 by the time the view exists, because the actions are created
        // first.
        this.setSelectedActionPosition(this.selectedPosition);
    }

}
