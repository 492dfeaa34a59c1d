/*
 * Lets the user pick one of three sizes for the overlay info panel and stores the choice as a
 * string preference. onAttach keeps the host activity as the SettingsHost used for every
 * preference read and write. onCreateActions reads OVERLAY_WIDGET_INFO_PANEL_SIZE (default
 * MEDIUM), builds three checked actions with ids 1 to 3 for large, medium and small, and records
 * the index of the checked one. onViewCreated then moves the focus to that index. A click writes
 * the matching value and pops the parent fragment manager's back stack.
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


import app.prefs.PrefsHelper;

import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetOverlayWidgetInfoPanelStepForSizeFragment extends GuidedStepSupportFragment {
    /**
     * Set in onAttach by casting the context, so the host activity must implement SettingsHost or
     * the cast throws ClassCastException.
     */
    public SettingsHost parent;
    /**
     * Index of the action that matches the stored size. It stays -1 until onCreateActions runs,
     * and onViewCreated skips selection while it is negative.
     */
    public int selectedPosition = -1;


    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost)context;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Any stored value other than LARGE or MEDIUM, including SMALL, falls to the last branch.
        // For example, a stored "LARGE" gives selectedPosition 0, and only action 1 is passed
        // true.
        String size = PrefsHelper.getStringPref(parent, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "MEDIUM");
        if (size.equals("LARGE")) {
            // Action ids are 1, 2 and 3 in list order, so the list index is always the id minus
            // one; position 0 is action id 1.
            this.selectedPosition = 0;
            SettingsHost host = this.parent;
            // throwUninitializedPropertyAccessException throws, so the code below runs only when
            // parent is set; the same guard repeats before each action.
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            String label = this.getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            // The last argument is true only for the row that matches the stored size. The null
            // argument passes no description.
            SettingsHost.addCheckedAction(actions, (long)1, label, (String)null, true);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, label, (String)null, false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, label, (String)null, false);
        } else if (size.equals("MEDIUM")) {
            this.selectedPosition = 1;
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            String label = this.getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, label, (String)null, false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, label, (String)null, true);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, label, (String)null, false);
        } else {
            // This branch covers SMALL and any unrecognised stored text; such text shows small as
            // checked without rewriting the preference.
            this.selectedPosition = 2;
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            String label = this.getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, label, (String)null, false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, label, (String)null, false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, label, (String)null, true);
        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        String title = this.requireActivity().getString(R.string.tv_info_panel_size);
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

        // All four steps in this package use the same guidance icon, loaded through the host
        // context.
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, (String)null, (String)null, icon);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The long id is narrowed to int for the switch; ids here are only 1 to 3, so no value is
        // lost.
        int id = (int)action.getId();
        FragmentManager fragmentManager;
        switch(id) {
            case 1:
                // For example, clicking Large (id 1) writes LARGE, and the next time this step
                // opens it checks action 1 and selects position 0.
                PrefsHelper.putStringPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "LARGE");
                break;
            case 2:
                PrefsHelper.putStringPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "MEDIUM");
                break;
            case 3:
                PrefsHelper.putStringPref(this.parent, "OVERLAY_WIDGET_INFO_PANEL_SIZE", "SMALL");
                break;
        }

        // This runs for every click, including an id outside 1 to 3 that writes nothing, so the
        // step always closes after a click.
        fragmentManager = this.getParentFragmentManager();
        fragmentManager.popBackStack();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // onCreateActions runs while the fragment is created, before its view exists, so the index
        // is already set here. The guard keeps the default -1 from being passed.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }

}
