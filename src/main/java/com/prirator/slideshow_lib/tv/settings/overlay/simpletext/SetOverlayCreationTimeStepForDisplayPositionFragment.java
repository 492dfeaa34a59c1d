/*
 * Lets the user pick one of four screen corners for the creation-time overlay and stores the
 * choice as a string preference under OVERLAY_DISPLAY_POSITION_CREATION_TIME. onAttach keeps the
 * host activity as parent. onCreateActions reads the stored corner, builds four checkable entries
 * and remembers which one is current, and onViewCreated then moves focus to that entry. A click
 * asks PrefsHelper whether another overlay already uses that corner; only when none does is the
 * value saved and the step popped, otherwise the host shows the conflict text and this step stays
 * open. Action ids 1 to 4 stand for upper_left, upper_right, lower_left and lower_right in every
 * method.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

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

import java.text.SimpleDateFormat;
import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetOverlayCreationTimeStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    /**
     * Host activity, assigned in onAttach and read by every other method, so none of them may run
     * before attachment. Until then it is null, and each read checks it and throws
     * UninitializedPropertyAccessException instead of carrying on with null.
     */
    public SettingsHost parent;
    /**
     * Index of the entry matching the stored corner, 0 to 3, which is always the action id minus
     * one; -1 means no stored value matched, and onViewCreated then leaves leanback's default
     * focus alone.
     */
    public int selectedPosition = -1;


    /**
     * The attaching context is cast to SettingsHost, so a host activity that is not one makes this
     * throw ClassCastException. super.onAttach runs first so the fragment is attached before
     * parent is assigned.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    /**
     * Leanback calls this from onCreate, before the view exists, which is why selectedPosition set
     * here is already known when onViewCreated runs. Each case adds the same four entries in the
     * same order with ids 1 to 4; only the final boolean differs, and it is true on exactly the
     * entry whose corner matches the stored value.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
        SettingsHost settingsHost = this.parent;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // is never reached and the preference read below always gets a non-null host.
        if (settingsHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            settingsHost = null;
        }
        // The stored value is read with "lower_left" as the fallback, so a missing preference
        // lands in the lower_left case with selectedPosition 2 and id 3 checked. A stored string
        // that matches none of the four cases adds no actions at all and leaves selectedPosition
        // at -1.
        switch (PrefsHelper.getStringPref(settingsHost,
                "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                "lower_left")) {
            // Example: stored "upper_left" gives selectedPosition 0, marks id 1 true and ids 2, 3
            // and 4 false.
            case "upper_left":
                selectedPosition = 0;
                SettingsHost parent3 = this.parent;
                if (parent3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                SettingsHost.addCheckedAction(actions, 1L, string, null, true);
                SettingsHost parent4 = this.parent;
                if (parent4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string2 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                SettingsHost.addCheckedAction(actions, 2L, string2, null, false);
                SettingsHost parent5 = this.parent;
                if (parent5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string3 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                SettingsHost.addCheckedAction(actions, 3L, string3, null, false);
                SettingsHost parent6 = this.parent;
                if (parent6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string4 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                SettingsHost.addCheckedAction(actions, 4L, string4, null, false);
                break;
            // Stored "upper_right" gives index 1, and the true flag moves to id 2.
            case "upper_right":
                selectedPosition = 1;
                SettingsHost parent10 = this.parent;
                if (parent10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string8 = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                SettingsHost.addCheckedAction(actions, 1L, string8, null, false);
                SettingsHost parent11 = this.parent;
                if (parent11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string9 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                SettingsHost.addCheckedAction(actions, 2L, string9, null, true);
                SettingsHost parent12 = this.parent;
                if (parent12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string10 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                SettingsHost.addCheckedAction(actions, 3L, string10, null, false);
                SettingsHost parent13 = this.parent;
                if (parent13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string11 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string11, "getString(...)");
                SettingsHost.addCheckedAction(actions, 4L, string11, null, false);
                break;
            // This case also handles a missing preference, because of the fallback above; index 2,
            // with id 3 marked.
            case "lower_left":
                selectedPosition = 2;
                SettingsHost parent7 = this.parent;
                if (parent7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string5 = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                SettingsHost.addCheckedAction(actions, 1L, string5, null, false);
                SettingsHost parent8 = this.parent;
                if (parent8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string6 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                SettingsHost.addCheckedAction(actions, 2L, string6, null, false);
                SettingsHost parent9 = this.parent;
                if (parent9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string7 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                SettingsHost.addCheckedAction(actions, 3L, string7, null, true);
                SettingsHost parent14 = this.parent;
                if (parent14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string12 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string12, "getString(...)");
                SettingsHost.addCheckedAction(actions, 4L, string12, null, false);
                break;
            // Index 3; only id 4, the last entry, is marked.
            case "lower_right":
                selectedPosition = 3;
                SettingsHost parent15 = this.parent;
                if (parent15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string13 = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string13, "getString(...)");
                SettingsHost.addCheckedAction(actions, 1L, string13, null, false);
                SettingsHost parent16 = this.parent;
                if (parent16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string14 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string14, "getString(...)");
                SettingsHost.addCheckedAction(actions, 2L, string14, null, false);
                SettingsHost parent17 = this.parent;
                if (parent17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string15 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string15, "getString(...)");
                SettingsHost.addCheckedAction(actions, 3L, string15, null, false);
                SettingsHost parent18 = this.parent;
                if (parent18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                }
                String string16 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string16, "getString(...)");
                SettingsHost.addCheckedAction(actions, 4L, string16, null, true);
                break;
        }
    }

    /**
     * Builds the header with the position title, no description or breadcrumb, and the shared
     * guidance icon. The icon is loaded with the host as the Context, so this method also needs
     * onAttach to have run first.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String string = requireActivity().getString(R.string.tv_creation_time_position);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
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
        return new GuidanceStylist.Guidance(string, null, null, drawable);
    }

    /**
     * The action id picks the corner string, using the same mapping as onCreateActions, so a click
     * writes the corner its entry shows. Ids outside 1 to 4 fall through the switch and change
     * nothing.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        switch ((int) action.getId()) {
            case 1:
                SettingsHost parent = this.parent;
                if (parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    parent = null;
                }
                // findConflictingOverlayLabel gets this overlay's own key and the wanted corner; a
                // null result means the corner is free, anything else is a text that is handed to
                // showMessage below.
                String conflict = PrefsHelper.findConflictingOverlayLabel(
                        parent,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "upper_left");
                // The preference is written before popBackStack, so the new corner is stored even
                // though this step leaves the screen right after.
                if (conflict == null) {
                    SettingsHost p2 = this.parent;
                    if (p2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        p2 = null;
                    }
                    PrefsHelper.putStringPref(p2, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "upper_left");
                    getParentFragmentManager().popBackStack();
                } else {
                    SettingsHost p3 = this.parent;
                    if (p3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        p3 = null;
                    }
                    // On a conflict nothing is saved and the step is not popped, so the user stays
                    // on the list and can choose another corner; the wanted corner string is
                    // passed along with the message.
                    p3.showMessage(null, conflict, "upper_left");
                }
                break;
            case 2:
                SettingsHost parent2 = this.parent;
                if (parent2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    parent2 = null;
                }
                String conf2 = PrefsHelper.findConflictingOverlayLabel(
                        parent2,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "upper_right");
                // Same check-then-save flow as id 1, here for upper_right.
                if (conf2 == null) {
                    SettingsHost p5 = this.parent;
                    if (p5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        p5 = null;
                    }
                    PrefsHelper.putStringPref(p5, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "upper_right");
                    getParentFragmentManager().popBackStack();
                } else {
                    SettingsHost c2 = this.parent;
                    if (c2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        c2 = null;
                    }
                    c2.showMessage(null, conf2, "upper_right");
                }
                break;
            case 3:
                SettingsHost parent4 = this.parent;
                if (parent4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    parent4 = null;
                }
                String conf3 = PrefsHelper.findConflictingOverlayLabel(
                        parent4,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "lower_left");
                // Same flow for lower_left, the corner used when no preference is stored yet.
                if (conf3 == null) {
                    SettingsHost p7 = this.parent;
                    if (p7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        p7 = null;
                    }
                    PrefsHelper.putStringPref(p7, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "lower_left");
                    getParentFragmentManager().popBackStack();
                } else {
                    SettingsHost c3 = this.parent;
                    if (c3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        c3 = null;
                    }
                    c3.showMessage(null, conf3, "lower_left");
                }
                break;
            case 4:
                SettingsHost parent6 = this.parent;
                if (parent6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    parent6 = null;
                }
                String conf4 = PrefsHelper.findConflictingOverlayLabel(
                        parent6,
                        "OVERLAY_DISPLAY_POSITION_CREATION_TIME",
                        "lower_right");
                // Same flow for lower_right, the fourth and last entry.
                if (conf4 == null) {
                    SettingsHost p8 = this.parent;
                    if (p8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        p8 = null;
                    }
                    PrefsHelper.putStringPref(p8, "OVERLAY_DISPLAY_POSITION_CREATION_TIME", "lower_right");
                    getParentFragmentManager().popBackStack();
                } else {
                    SettingsHost c4 = this.parent;
                    if (c4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        c4 = null;
                    }
                    c4.showMessage(null, conf4, "lower_right");
                }
                break;
        }
    }

    /**
     * Applies the index remembered by onCreateActions once the action list view exists;
     * super.onViewCreated must run first. Example: stored "lower_right" gives index 3, so focus
     * starts on the fourth entry instead of the first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }
}
