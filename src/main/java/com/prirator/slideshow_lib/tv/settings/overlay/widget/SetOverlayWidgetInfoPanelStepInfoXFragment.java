/*
 * Turns one info panel slot on or off and, when it is turned on, opens the step that picks what
 * the slot shows. A title and a boolean preference key arrive as fragment arguments and are copied
 * in onAttach. onCreateActions reads the flag (default false), adds toggle actions with id 1 for
 * on and id 2 for off, and records the current index for onViewCreated. Choosing on writes true,
 * maps the enable key to the matching item key and title, and adds a
 * SetOverlayWidgetInfoPanelStepInfoXForEnableFragment while this step stays in place. Choosing off
 * writes false and pops the back stack.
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

import app.overlay.SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion;
import app.overlay.SetOverlayWidgetInfoPanelStepInfoXCompanion;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import app.prefs.PrefsHelper;

import java.util.List;

public final class SetOverlayWidgetInfoPanelStepInfoXFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;
    /**
     * Set to 0 or 1 by onCreateActions; -1 only before that, and then onViewCreated skips
     * selection.
     */
    public int selectedPosition = -1;
    public String title;
    /**
     * Boolean preference key for one slot's on/off flag, for example
     * OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED.
     */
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
        // requireArguments throws IllegalStateException when the fragment has no argument Bundle.
        Bundle args = this.requireArguments();
        Intrinsics.checkNotNullExpressionValue(args, "requireArguments(...)");
        // String.valueOf yields the text "null" for a missing argument, so neither field is ever
        // null after this.
        String value = String.valueOf(args.getString("ARGS_TITLE"));
        this.title = value;
        value = String.valueOf(args.getString("ARGS_KEY_NAME"));
        this.keyName = value;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // parent and keyName both come from onAttach, which has run by now; an unset flag counts
        // as off.
        if (PrefsHelper.getBooleanPref(parent, keyName, false)) {
            this.selectedPosition = 0;
            Context context = (Context)this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                context = null;
            }
            String label = context.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            // The third argument is true only for the action that matches the stored flag. The
            // fourth is true for on and false for off in both branches.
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
            this.selectedPosition = 1;
            Context context = (Context)this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                context = null;
            }
            String label = context.getString(R.string.tv_action_overlay_on);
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
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {


        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Context context = (Context)host;
        Context var3 = (Context)this.parent;
        if (var3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Drawable icon = ContextCompat.getDrawable(context, R.drawable.tv_guidance_icon);
        String stepTitle = this.title;
        if (stepTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        return new GuidanceStylist.Guidance(stepTitle, (String)null, (String)null, icon);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int)action.getId();
        SettingsHost host;
        FragmentManager fragmentManager;
        GuidedStepSupportFragment step;
        switch(id) {
            case 1:
                PrefsHelper.putBooleanPref(this.parent, this.keyName, true);
                // The item key is derived from the enable key. For example,
                // OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED gives the
                // tv_info_panel_item_2_content title and the key
                // OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM.
                String enableKey = this.keyName;
                String itemTitle;
                String itemKey;
                if (enableKey.equals("OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED")) {
                    itemTitle = this.getString(R.string.tv_info_panel_item_1_content);
                    Intrinsics.checkNotNullExpressionValue(itemTitle, "getString(...)");
                    itemKey = "OVERLAY_WIDGET_INFO_PANEL_INFO_1_ITEM";
                } else if (enableKey.equals("OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED")) {
                    itemTitle = this.getString(R.string.tv_info_panel_item_2_content);
                    Intrinsics.checkNotNullExpressionValue(itemTitle, "getString(...)");
                    itemKey = "OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM";
                } else {
                    itemTitle = this.getString(R.string.tv_info_panel_item_3_content);
                    Intrinsics.checkNotNullExpressionValue(itemTitle, "getString(...)");
                    itemKey = "OVERLAY_WIDGET_INFO_PANEL_INFO_3_ITEM";
                }

                host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }

                // The factory hands the slot's title and item key to the content step as
                // arguments. Adding it requires the host to be a MyGuidedStepActivity, and it goes
                // into R.id.guided_step_container.
                step = (GuidedStepSupportFragment)(SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion.newInstance(itemTitle, itemKey));
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), step, R.id.guided_step_container);
                break;
            case 2:
                // Only off closes this step. On leaves it under the content step. Other ids fall
                // through the switch and do nothing.
                PrefsHelper.putBooleanPref(this.parent, this.keyName, false);
                fragmentManager = this.getParentFragmentManager();
                fragmentManager.popBackStack();
        }

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The actions are created before the view, so a non-negative index is ready by this point.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }

}
