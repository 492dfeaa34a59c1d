/*
 * Lets the user pick one of four screen corners for the overlay description text and saves the
 * choice as a string preference. onAttach keeps the hosting activity as parent. onCreateActions
 * reads the saved corner to build four checkable rows, checks the saved one, and records that
 * row's index, which onViewCreated then focuses. A click maps the row id to a corner string and
 * asks PrefsHelper whether another overlay label already uses that corner. If so, it passes the
 * conflict to the host's showMessage; if not, it saves the corner and pops back to the previous
 * step.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import companion.SetOverlayDescriptionStepForDisplayPositionCompanion;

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

/**
 * Extends leanback's GuidedStepSupportFragment, which calls onCreateActions and onCreateGuidance
 * while it builds the step and calls onGuidedActionClicked for each row click.
 */
public final class SetOverlayDescriptionStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    public static final SetOverlayDescriptionStepForDisplayPositionCompanion Companion = new SetOverlayDescriptionStepForDisplayPositionCompanion();
    /**
     * These are the row ids, in list order. onGuidedActionClicked matches the same values as the
     * int literals 1 to 4, so renumbering them here needs the same change there.
     */
    private static final long DISPLAY_POS_UPPER_LEFT = 1;
    private static final long DISPLAY_POS_UPPER_RIGHT = 2;
    private static final long DISPLAY_POS_LOWER_LEFT = 3;
    private static final long DISPLAY_POS_LOWER_RIGHT = 4;

    /**
     * Set in onAttach. Each later callback checks it for null and throws
     * UninitializedPropertyAccessException through Intrinsics if it runs before attach.
     */
    public SettingsHost parent;
    /**
     * Index in the action list of the checked row, from 0 for upper left to 3 for lower right. It
     * stays -1 when the saved value matched no case, and onViewCreated then leaves focus alone.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        // Fails at once with an exception naming the parameter if context is null.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // The cast throws ClassCastException unless the activity hosting this fragment is a
        // SettingsHost, so this step can only be shown inside such a host.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        SimpleDateFormat localDateFormat = PrefsHelper.dateFormat;
        SettingsHost host = this.parent;
        if (host == null) {
            // throwUninitializedPropertyAccessException always throws. The throw null after it
            // never runs; it only closes the branch for Java's flow rules.
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // Reads the saved corner, with "upper_right" passed as the default.
        String currentOverlayDescriptionPos = PrefsHelper.getStringPref(host, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
        // A String switch compares with equals. A stored value other than the four listed matches
        // no case, so no rows are added at all and selectedPosition stays -1.
        switch (currentOverlayDescriptionPos) {
            // Every case adds the same four rows in the same fixed order: upper left, upper right,
            // lower left, lower right. Cases differ only in which call passes true as the last
            // argument and in selectedPosition, which is that row's index in this order.
            case "upper_left":
                // Upper left is the first row added below, so its index is 0.
                selectedPosition = 0;
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                // Uses the fragment's own getString, which resolves through its attached context;
                // parent itself is not used for the label.
                String string = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // The last argument is true only for the row that matches the saved corner; here
                // that is upper left.
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_LEFT, string, null, true);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string1 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_RIGHT, string1, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string2 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_LEFT, string2, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string3 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_RIGHT, string3, null, false);
                break;
            case "lower_right":
                // Lower right is the fourth row added, so its index is 3, and the true flag moves
                // to the last call of this case.
                selectedPosition = 3;
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string4 = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_LEFT, string4, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string5 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_RIGHT, string5, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string6 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_LEFT, string6, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string7 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_RIGHT, string7, null, true);
                break;
            // Upper right is the second row, index 1. This case also matches the default passed to
            // getStringPref above.
            case "upper_right":
                selectedPosition = 1;
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string8 = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_LEFT, string8, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string9 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_RIGHT, string9, null, true);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string10 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_LEFT, string10, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string11 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string11, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_RIGHT, string11, null, false);
                break;
            case "lower_left":
                // Lower left is the third row added, so its index is 2.
                selectedPosition = 2;
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string12 = getString(R.string.tv_position_upper_left);
                Intrinsics.checkNotNullExpressionValue(string12, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_LEFT, string12, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string13 = getString(R.string.tv_position_upper_right);
                Intrinsics.checkNotNullExpressionValue(string13, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_UPPER_RIGHT, string13, null, false);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string14 = getString(R.string.tv_position_lower_left);
                Intrinsics.checkNotNullExpressionValue(string14, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_LEFT, string14, null, true);
                if (this.parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string15 = getString(R.string.tv_position_lower_right);
                Intrinsics.checkNotNullExpressionValue(string15, "getString(...)");
                SettingsHost.addCheckedAction(actions, DISPLAY_POS_LOWER_RIGHT, string15, null, false);
                break;
        }
    }

    /**
     * Builds the header shown beside the rows. The title is the position label from the activity's
     * resources, and the icon is loaded with parent as the Context.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        String title = requireActivity().getString(R.string.tv_description_position);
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
        // ContextCompat.getDrawable resolves the icon against parent's theme.
        Drawable icon = ContextCompat.getDrawable(host1, R.drawable.tv_guidance_icon);
        // The arguments are title, description, breadcrumb and icon; description and breadcrumb
        // are left null.
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    /**
     * Maps the clicked row id to a corner string. Each case either reports a conflict and keeps
     * this step open, or saves the corner and returns to the previous step. Ids other than 1 to 4
     * match no case and do nothing.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // getId returns a long; narrowing it to int keeps the ids 1 to 4 used here unchanged.
        int id = (int) action.getId();
        // Holds the requested corner for showMessage and is set in each case before it is read.
        String newPosition = null;
        switch (id) {
            case 1: {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                newPosition = "upper_left";
                // Passes this preference's key and the target corner. A non-null result is treated
                // as a conflict and its text goes to the host.
                String conflict = PrefsHelper.findConflictingOverlayLabel(host, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_left");
                if (conflict != null) {
                    SettingsHost host5 = this.parent;
                    if (host5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    // On a conflict nothing is saved and the step stays open, so the user can pick
                    // another corner. The host receives null, the conflict text and the requested
                    // corner.
                    host5.showMessage(null, conflict, newPosition);
                } else {
                    SettingsHost host6 = this.parent;
                    if (host6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    // Only a choice without a conflict is written.
                    PrefsHelper.putStringPref(host6, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_left");
                    // Removes this step from the parent fragment manager's back stack. The write
                    // above comes first, so the value is stored before the step closes.
                    getParentFragmentManager().popBackStack();
                }
                break;
            }
            // Id 2 is DISPLAY_POS_UPPER_RIGHT. The flow is the same as id 1, with "upper_right" as
            // both the corner checked for conflicts and the value stored.
            case 2: {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                newPosition = "upper_right";
                String conflict = PrefsHelper.findConflictingOverlayLabel(host, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
                if (conflict != null) {
                    SettingsHost host7 = this.parent;
                    if (host7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    host7.showMessage(null, conflict, newPosition);
                } else {
                    SettingsHost host8 = this.parent;
                    if (host8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    PrefsHelper.putStringPref(host8, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "upper_right");
                    getParentFragmentManager().popBackStack();
                }
                break;
            }
            // Id 3 is DISPLAY_POS_LOWER_LEFT and uses "lower_left" the same way.
            case 3: {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                newPosition = "lower_left";
                String conflict = PrefsHelper.findConflictingOverlayLabel(host, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_left");
                if (conflict != null) {
                    SettingsHost host9 = this.parent;
                    if (host9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    host9.showMessage(null, conflict, newPosition);
                } else {
                    SettingsHost host10 = this.parent;
                    if (host10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    PrefsHelper.putStringPref(host10, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_left");
                    getParentFragmentManager().popBackStack();
                }
                break;
            }
            // Id 4 is DISPLAY_POS_LOWER_RIGHT and uses "lower_right" the same way.
            case 4: {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                newPosition = "lower_right";
                String conflict = PrefsHelper.findConflictingOverlayLabel(host, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_right");
                if (conflict != null) {
                    SettingsHost host11 = this.parent;
                    if (host11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    host11.showMessage(null, conflict, newPosition);
                } else {
                    SettingsHost host12 = this.parent;
                    if (host12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    PrefsHelper.putStringPref(host12, "OVERLAY_DISPLAY_POSITION_DESCRIPTION", "lower_right");
                    getParentFragmentManager().popBackStack();
                }
                break;
            }
        }
    }

    /**
     * Runs after super has built the row views, so setSelectedActionPosition can move focus to the
     * checked row recorded in onCreateActions. A value of -1 skips the call, and leanback's
     * default focus stays.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
