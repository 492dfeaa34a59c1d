/*
 * Chooses what one info panel slot shows: description, creation time or file name. The preference
 * key and the guidance title arrive as fragment arguments (ARGS_KEY_NAME and ARGS_TITLE), and
 * onAttach copies them into fields, so one class serves every slot.
 * SetOverlayWidgetInfoPanelStepInfoXFragment creates it through the companion's newInstance with a
 * slot title and an item key. onCreateActions reads the string under that key (default
 * DESCRIPTION), builds three checked actions with ids 1 to 3, and records the checked index for
 * onViewCreated. A click writes DESCRIPTION, CREATION_TIME or FILENAME under the key and pops the
 * back stack.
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


import app.prefs.PrefsHelper;

import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetOverlayWidgetInfoPanelStepInfoXForEnableFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;
    /**
     * Stays -1 until onCreateActions runs; onViewCreated skips selection while it is negative.
     */
    public int selectedPosition = -1;
    /**
     * Heading for the guidance panel, copied from ARGS_TITLE in onAttach.
     */
    public String title;
    /**
     * Preference key that this step reads and writes, copied from ARGS_KEY_NAME. An example is
     * OVERLAY_WIDGET_INFO_PANEL_INFO_2_ITEM when slot 2 is being set.
     */
    public String keyName;


    /**
     * The static newInstance below forwards to this companion's factory.
     */
    public static final SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion Companion = new SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion();
    /**
     * A static entry point, so callers can create the step through this class and not only through
     * the companion.
     */
    public static final SetOverlayWidgetInfoPanelStepInfoXForEnableFragment newInstance(final String title, final String keyName) {
        return SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion.newInstance(title, keyName);
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost)context;
        // requireArguments throws IllegalStateException if no argument Bundle was set, so the
        // fragment cannot attach without one.
        Bundle args = this.requireArguments();
        Intrinsics.checkNotNullExpressionValue(args, "requireArguments(...)");
        // String.valueOf turns a missing argument into the text "null", not a null reference. So
        // title and keyName are never null after onAttach, but a missing key would make the
        // preference calls use the literal key "null".
        String value = String.valueOf(args.getString("ARGS_TITLE"));
        this.title = value;
        value = String.valueOf(args.getString("ARGS_KEY_NAME"));
        this.keyName = value;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // keyName was filled in by onAttach, which runs before this method. An unset key reads as
        // DESCRIPTION.
        String item = PrefsHelper.getStringPref(parent, keyName, "DESCRIPTION");
        if (item.equals("DESCRIPTION")) {
            SettingsHost host;
            String label;
            // Ids 1 to 3 follow list order, so the index is the id minus one. Unlike the size
            // step, each row here passes a description string from resources.
            this.selectedPosition = 0;
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_description);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, label, this.getString(R.string.tv_overlay_description_description), true);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, label, this.getString(R.string.tv_overlay_creation_time_description), false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_filename);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, label, this.getString(R.string.tv_overlay_filename_description), false);
        } else if (item.equals("CREATION_TIME")) {
            SettingsHost host;
            String label;
            this.selectedPosition = 1;
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_description);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, label, this.getString(R.string.tv_overlay_description_description), false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, label, this.getString(R.string.tv_overlay_creation_time_description), true);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_filename);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, label, this.getString(R.string.tv_overlay_filename_description), false);
        } else {
            SettingsHost host;
            String label;
            // This branch covers FILENAME and any unrecognised stored text, which shows file name
            // as checked without rewriting the preference.
            this.selectedPosition = 2;
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_description);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, label, this.getString(R.string.tv_overlay_description_description), false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, label, this.getString(R.string.tv_overlay_creation_time_description), false);
            host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            label = this.getString(R.string.tv_overlay_filename);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, label, this.getString(R.string.tv_overlay_filename_description), true);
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
        // The heading comes from the arguments, not a fixed resource, so each slot shows its own
        // title.
        String stepTitle = this.title;
        if (stepTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        return new GuidanceStylist.Guidance(stepTitle, (String)null, (String)null, icon);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids here are only 1 to 3, so narrowing the long to int loses nothing.
        int id = (int)action.getId();
        FragmentManager fragmentManager;
        switch(id) {
            case 1:
                PrefsHelper.putStringPref(this.parent, this.keyName, "DESCRIPTION");
                break;
            case 2:
                PrefsHelper.putStringPref(this.parent, this.keyName, "CREATION_TIME");
                break;
            case 3:
                // For example, clicking id 2 writes CREATION_TIME under keyName, and reopening the
                // step checks action 2 at position 1.
                PrefsHelper.putStringPref(this.parent, this.keyName, "FILENAME");
        }

        // This pops after every click; an id outside 1 to 3 writes nothing but still closes the
        // step.
        fragmentManager = this.getParentFragmentManager();
        fragmentManager.popBackStack();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The actions were created before the view, so the index is set here unless
        // onCreateActions has not run.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }

}
