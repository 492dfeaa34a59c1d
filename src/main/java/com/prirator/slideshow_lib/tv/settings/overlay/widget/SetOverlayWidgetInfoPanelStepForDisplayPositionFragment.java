/*
 * Lets the user choose which of four screen corners the info panel is drawn in, kept as a string
 * preference (unset reads as "lower_left"). onCreateActions reads the stored value, builds four
 * checked actions with that corner checked, and records the checked row's index in
 * selectedPosition; onViewCreated then moves focus to that row. A click asks PrefsHelper whether
 * the chosen corner clashes with another overlay. With no clash the value is saved and this step
 * pops off the back stack; otherwise the host shows the clash text and the step stays open. Every
 * method reads the host captured in onAttach.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;


import app.prefs.PrefsHelper;

import androidx.core.content.ContextCompat;

import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetOverlayWidgetInfoPanelStepForDisplayPositionFragment extends GuidedStepSupportFragment {
    /**
     * Host activity, set in onAttach. The methods that check it throw
     * UninitializedPropertyAccessException while it is still null; onCreateGuidance passes it to
     * ContextCompat.getDrawable without a check.
     */
    public SettingsHost parent;
    /**
     * Index of the row to focus when the view appears, or -1 for none. onCreateActions writes it
     * and onViewCreated reads it.
     */
    public int selectedPosition = -1;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // SettingsHost, so the fragment can only be attached to such a host.
        this.parent = (SettingsHost) context;
    }

    @Override
    public final void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SettingsHost settingsHost = this.parent;
        // Only true if actions are requested before onAttach has run.
        if (settingsHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // When nothing is stored, "lower_left" is used. That gives selectedPosition 2, with action
        // 3 (lower left) checked and focused.
        String stringPref = PrefsHelper.getStringPref(settingsHost, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left");
        // The value of selectedPosition must match where the checked action sits in the list: ids
        // 1-4 map to indexes 0-3. If the order of the addCheckedAction calls changes, these indexes
        // must change with it.
        switch (stringPref) {
            case "upper_left":
                this.selectedPosition = 0;
                SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_position_upper_left), null, true);
                SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_position_upper_right), null, false);
                SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_position_lower_left), null, false);
                SettingsHost.addCheckedAction(actions, 4L, getString(R.string.tv_position_lower_right), null, false);
                break;
            case "lower_right":
                this.selectedPosition = 3;
                SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_position_upper_left), null, false);
                SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_position_upper_right), null, false);
                SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_position_lower_left), null, false);
                SettingsHost.addCheckedAction(actions, 4L, getString(R.string.tv_position_lower_right), null, true);
                break;
            case "upper_right":
                this.selectedPosition = 1;
                SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_position_upper_left), null, false);
                SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_position_upper_right), null, true);
                SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_position_lower_left), null, false);
                SettingsHost.addCheckedAction(actions, 4L, getString(R.string.tv_position_lower_right), null, false);
                break;
            case "lower_left":
                this.selectedPosition = 2;
                SettingsHost.addCheckedAction(actions, 1L, getString(R.string.tv_position_upper_left), null, false);
                SettingsHost.addCheckedAction(actions, 2L, getString(R.string.tv_position_upper_right), null, false);
                SettingsHost.addCheckedAction(actions, 3L, getString(R.string.tv_position_lower_left), null, true);
                SettingsHost.addCheckedAction(actions, 4L, getString(R.string.tv_position_lower_right), null, false);
                break;
            // A stored value outside the four known strings adds no actions at all, and
            // selectedPosition stays -1, so nothing is focused.
            default:
                break;
        }
    }

    @Override
    public final GuidanceStylist.Guidance onCreateGuidance(Bundle bundle) {
        // Title only, with no description or breadcrumb. The title string comes from the activity
        // and the icon is loaded with the host as the Context.
        return new GuidanceStylist.Guidance(requireActivity().getString(R.string.tv_info_panel_position), null, null, ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon));
    }

    // Action ids 1-4: upper left, upper right, lower left, lower right.
    @Override
    public final void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids other than 1-4 match none of the nested checks, so such a click does nothing.
        int id = (int) action.getId();
        if (id != 1) {
            if (id != 2) {
                if (id != 3) {
                    if (id == 4) {
                        SettingsHost settingsHost = this.parent;
                        if (settingsHost != null) {
                            // A null result means no other overlay uses lower_right. A non-null
                            // result is the text shown to the user instead of saving.
                            String conflict = PrefsHelper.findConflictingOverlayLabel(settingsHost, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_right");
                            if (conflict == null) {
                                SettingsHost settingsHost2 = this.parent;
                                if (settingsHost2 != null) {
                                    // The preference is written before the pop, so the previous
                                    // step sees the new corner when it comes back.
                                    PrefsHelper.putStringPref(settingsHost2, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_right");
                                    // Removes this step from the parent fragment manager's back
                                    // stack and returns to the step beneath it. It runs only after
                                    // a successful save.
                                    getParentFragmentManager().popBackStack();
                                    return;
                                }
                            } else {
                                SettingsHost settingsHost3 = this.parent;
                                if (settingsHost3 != null) {
                                    // Null title, the clash text as body, and the corner string as
                                    // tag. Nothing is saved and this step stays on screen.
                                    settingsHost3.showMessage(null, conflict, "lower_right");
                                    return;
                                }
                            }
                        }
                        // Reached only when parent was null at one of the checks above.
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                } else {
                    SettingsHost settingsHost4 = this.parent;
                    if (settingsHost4 != null) {
                        // Same check, save and pop sequence as id 4, but for lower_left.
                        String conflict = PrefsHelper.findConflictingOverlayLabel(settingsHost4, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left");
                        if (conflict == null) {
                            SettingsHost settingsHost5 = this.parent;
                            if (settingsHost5 != null) {
                                PrefsHelper.putStringPref(settingsHost5, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "lower_left");
                                getParentFragmentManager().popBackStack();
                                return;
                            }
                        } else {
                            SettingsHost settingsHost6 = this.parent;
                            if (settingsHost6 != null) {
                                settingsHost6.showMessage(null, conflict, "lower_left");
                                return;
                            }
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            } else {
                SettingsHost settingsHost7 = this.parent;
                if (settingsHost7 != null) {
                    // Same sequence for upper_right.
                    String conflict = PrefsHelper.findConflictingOverlayLabel(settingsHost7, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "upper_right");
                    if (conflict == null) {
                        SettingsHost settingsHost8 = this.parent;
                        if (settingsHost8 != null) {
                            PrefsHelper.putStringPref(settingsHost8, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "upper_right");
                            getParentFragmentManager().popBackStack();
                            return;
                        }
                    } else {
                        SettingsHost settingsHost9 = this.parent;
                        if (settingsHost9 != null) {
                            settingsHost9.showMessage(null, conflict, "upper_right");
                            return;
                        }
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
        } else {
            SettingsHost settingsHost10 = this.parent;
            if (settingsHost10 != null) {
                // Same sequence for upper_left. Any change to the key or to the corner strings
                // must match the cases in onCreateActions.
                String conflict = PrefsHelper.findConflictingOverlayLabel(settingsHost10, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "upper_left");
                if (conflict == null) {
                    SettingsHost settingsHost11 = this.parent;
                    if (settingsHost11 != null) {
                        PrefsHelper.putStringPref(settingsHost11, "OVERLAY_WIDGET_INFO_PANEL_DISPLAY_POSITION", "upper_left");
                        getParentFragmentManager().popBackStack();
                        return;
                    }
                } else {
                    SettingsHost settingsHost12 = this.parent;
                    if (settingsHost12 != null) {
                        settingsHost12.showMessage(null, conflict, "upper_left");
                        return;
                    }
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // This relies on onCreateActions having already run and set the index. The guided-step
        // fragment builds its actions during creation, before the view exists.
        int i = this.selectedPosition;
        if (i >= 0) {
            // This is a list position, not an action id. For example, upper_right is id 2 but
            // position 1.
            setSelectedActionPosition(i);
        }
    }
}
