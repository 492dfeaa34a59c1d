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

import app.overlay.SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion;
import app.overlay.SetOverlayWidgetInfoPanelStepInfoXCompanion;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import app.prefs.PrefsHelper;

import java.util.List;

/**
 * Guided step that turns one info slot on or off through the boolean pref named by keyName;
 * enabling it opens the item chooser for that slot.
 */
public final class SetOverlayWidgetInfoPanelStepInfoXFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;
    public int selectedPosition = -1;
    public String title;
    public String keyName;


    public static final SetOverlayWidgetInfoPanelStepInfoXCompanion Companion = new SetOverlayWidgetInfoPanelStepInfoXCompanion();
    public static final SetOverlayWidgetInfoPanelStepInfoXFragment newInstance(final String title, final String keyName) {
        return SetOverlayWidgetInfoPanelStepInfoXCompanion.newInstance(title, keyName);
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost)context;
        Bundle var2 = this.requireArguments();
        Intrinsics.checkNotNullExpressionValue(var2, "requireArguments(...)");
        // String.valueOf maps a missing argument to the text "null", so later equals calls on
        // keyName cannot throw.
        String var10 = String.valueOf(var2.getString("ARGS_TITLE"));
        this.title = var10;
        var10 = String.valueOf(var2.getString("ARGS_KEY_NAME"));
        this.keyName = var10;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // A missing pref reads as false, so the disable row (id 2, position 1) starts checked.
        if (PrefsHelper.getBooleanPref(parent, keyName, false)) {
            this.selectedPosition = 0;
            Context var10000 = (Context)this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10000 = null;
            }
            String var4 = var10000.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(var4, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, var4, true, true);

            var10000 = (Context)this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10000 = null;
            }
            var4 = var10000.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(var4, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, var4, false, false);
        } else {
            this.selectedPosition = 1;
            Context var10 = (Context)this.parent;
            if (var10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10 = null;
            }
            String var5 = var10.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(var5, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, var5, false, true);

            var10 = (Context)this.parent;
            if (var10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                var10 = null;
            }
            var5 = var10.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(var5, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, var5, true, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {


        SettingsHost var10001 = this.parent;
        if (var10001 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Context var10002 = (Context)var10001;
        Context var3 = (Context)this.parent;
        if (var3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Drawable var4 = ContextCompat.getDrawable(var10002, R.drawable.tv_guidance_icon);
        String var5 = this.title;
        if (var5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        return new GuidanceStylist.Guidance(var5, (String)null, (String)null, var4);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int var2 = (int)action.getId();
        SettingsHost var10000;
        FragmentManager var1;
        GuidedStepSupportFragment var3;
        switch(var2) {
            case 1:
                PrefsHelper.putBooleanPref(this.parent, this.keyName, true);
                String var4 = this.keyName;
                String var5;
                String var8;
                // Builds the matching item key from the enable key; any key other than the INFO_1
                // and INFO_2 enable keys falls through to the INFO_3 item key. For example,
                // "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED" opens the chooser for
                // "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM".
                if (var4.equals("OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED")) {
                    var5 = this.getString(R.string.tv_info_panel_item_1_content);
                    Intrinsics.checkNotNullExpressionValue(var5, "getString(...)");
                    var8 = "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM";
                } else if (var4.equals("OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED")) {
                    var5 = this.getString(R.string.tv_info_panel_item_2_content);
                    Intrinsics.checkNotNullExpressionValue(var5, "getString(...)");
                    var8 = "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM";
                } else {
                    var5 = this.getString(R.string.tv_info_panel_item_3_content);
                    Intrinsics.checkNotNullExpressionValue(var5, "getString(...)");
                    var8 = "OVERLAY_WIDGET_INFO_PANEL_INFO_3_ITEM";
                }

                var10000 = this.parent;
                if (var10000 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }

                var3 = (GuidedStepSupportFragment)(SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion.newInstance(var5, var8));
                // Requires the host to be a MyGuidedStepActivity, or the cast throws
                // ClassCastException; this step stays on the back stack under the chooser.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) var10000).getSupportFragmentManager(), var3, R.id.guided_step_container);
                break;
            case 2:
                // Disabling the slot pops back right away without opening the item chooser.
                PrefsHelper.putBooleanPref(this.parent, this.keyName, false);
                var1 = this.getParentFragmentManager();
                var1.popBackStack();
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }

}
