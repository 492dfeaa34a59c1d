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

/**
 * Guided step that turns the info panel on or off; choosing on saves the flag and then opens the
 * next step instead of closing.
 */
public final class SetOverlayWidgetInfoPanelStepFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;
    /**
     * Defaults to 0, so without a guard onViewCreated always selects a row; onCreateActions sets 0
     * for enabled and 1 for disabled.
     */
    public int selectedPosition;


    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host context must implement SettingsHost; the cast throws ClassCastException
        // otherwise.
        this.parent = (SettingsHost)context;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // A missing flag reads as false, so a fresh install shows the disabled row as checked.
        boolean isEnabled = PrefsHelper.getBooleanPref(parent, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
        Context var10000;
        String var7;
        // Id 1 is the enable row and id 2 the disable row, matching the switch in
        // onGuidedActionClicked; exactly one of the two is passed true as checked.
        if (isEnabled) {
            var10000 = (Context)this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10000 = null;
            }

            var7 = var10000.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(var7, "getString(...)");
            this.selectedPosition = 0;
            SettingsHost.addToggleAction(actions, 1L, var7, true, true);
            var10000 = (Context)this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10000 = null;
            }

            var7 = var10000.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(var7, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, var7, false, false);
        } else {
            var10000 = (Context)this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10000 = null;
            }
            var7 = var10000.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(var7, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, var7, false, true);

            var10000 = (Context)this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10000 = null;
            }

            var7 = var10000.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(var7, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, var7, true, false);
            this.selectedPosition = 1;


        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {
        String var2 = this.requireActivity().getString(R.string.tv_guidance_info_panel);
        Intrinsics.checkNotNullExpressionValue(var2, "getString(...)");
        SettingsHost var10001 = this.parent;
        if (var10001 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Context var10002 = (Context)var10001;
        var10001 = this.parent;
        if (var10001 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Drawable var4 = ContextCompat.getDrawable(var10002, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(var2, (String)null, (String)null, var4);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int var2 = (int)action.getId();
        FragmentManager var1;
        SettingsHost var10000;
        GuidedStepSupportFragment var3;
        // Case 1 pushes a further step onto the activity's fragment manager and leaves this step
        // on the back stack; case 2 pops back right away.
        switch(var2) {
            case 1:
                PrefsHelper.putBooleanPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", true);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                var10000 = this.parent;
                if (var10000 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }

                var3 = (GuidedStepSupportFragment)(new SetOverlayWidgetInfoPanelStepForEnableFragment());
                // Assumes the host is a MyGuidedStepActivity; any other SettingsHost makes the
                // cast throw ClassCastException.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) var10000).getSupportFragmentManager(), var3, R.id.guided_step_container);
                break;
            case 2:
                PrefsHelper.putBooleanPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_IS_ENABLED", false);
                var1 = this.getParentFragmentManager();
                var1.popBackStack();
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.setSelectedActionPosition(this.selectedPosition);
    }

}
