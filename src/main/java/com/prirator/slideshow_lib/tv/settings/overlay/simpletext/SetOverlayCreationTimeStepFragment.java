/*
 * Top-level on/off switch for the creation-time overlay, kept as a boolean preference under
 * OVERLAY_CREATION_TIME_IS_ENABLED. onCreateActions reads the flag, adds an on entry and an off
 * entry with the matching one checked, and records its index for onViewCreated to focus. Choosing
 * on saves true and pushes the step holding the overlay's detail settings on top of this one;
 * choosing off saves false and pops this step.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import app.settings.tv.SettingsHost;


import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import app.prefs.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public final class SetOverlayCreationTimeStepFragment extends GuidedStepSupportFragment {
    /**
     * Host activity from onAttach; each read throws UninitializedPropertyAccessException when it
     * is still null.
     */
    public SettingsHost parent;
    /**
     * 0 when the overlay is on, 1 when off; both branches of onCreateActions set it, so after that
     * call it is never -1.
     */
    public int selectedPosition = -1;


    /**
     * The host activity must be a SettingsHost, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
        SettingsHost current = this.parent;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            current = null;
        }
        // A missing preference reads as false, so a first visit marks off and sets
        // selectedPosition 1. Ids are fixed in both branches, 1 for on and 2 for off; the fourth
        // argument of addToggleAction is true only on the entry matching the flag, while the fifth
        // stays true for id 1 and false for id 2.
        if (PrefsHelper.getBooleanPref(
                current,
                "OVERLAY_CREATION_TIME_IS_ENABLED",
                false
        )) {
            selectedPosition = 0;
            SettingsHost settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            String label = settingsHost.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, label, true, true);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = settingsHost.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, label, false, false);
        } else {
            selectedPosition = 1;
            SettingsHost settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            String label = settingsHost.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, label, false, true);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = settingsHost.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, label, true, false);
        }
    }

    /**
     * Header titled with the creation-time guidance string and the guidance icon loaded through
     * the host.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String label = requireActivity().getString(R.string.tv_guidance_creation_time);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        SettingsHost p = this.parent;
        if (p == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            p = null;
        }
        SettingsHost p2 = this.parent;
        if (p2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            p2 = null;
        }
        Drawable icon = ContextCompat.getDrawable(p2, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(label, null, null, icon);
    }

    /**
     * Ids 1 and 2 mirror onCreateActions; any other id does nothing.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        switch (id) {
            case 1: {
                SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    settingsHost = null;
                }
                // Saved before the detail step is pushed, so the enabled state is stored even if
                // the user backs out of the detail step without changing anything.
                PrefsHelper.putBooleanPref(
                        settingsHost,
                        "OVERLAY_CREATION_TIME_IS_ENABLED",
                        true
                );
                SettingsHost p1 = this.parent;
                if (p1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    p1 = null;
                }
                // The host is cast to MyGuidedStepActivity to reach its fragment manager, which
                // throws ClassCastException for any other kind of SettingsHost. This step is not
                // popped, so backing out of the detail step returns here.
                MyGuidedStepActivity activity = (MyGuidedStepActivity)p1;
                SetOverlayCreationTimeStepForEnableFragment sf = new SetOverlayCreationTimeStepForEnableFragment();
                GuidedStepSupportFragment.add(activity.getSupportFragmentManager(), sf, R.id.guided_step_container);
                break;
            }
            case 2: {
                SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    settingsHost = null;
                }
                PrefsHelper.putBooleanPref(
                        settingsHost,
                        "OVERLAY_CREATION_TIME_IS_ENABLED",
                        false
                );
                // Turning the overlay off skips the detail settings and closes this step at once.
                getParentFragmentManager().popBackStack();
                break;
            }
        }
    }

    /**
     * Focuses the on or off entry according to selectedPosition, after super.onViewCreated.
     * Example: a true flag gives index 0, the on entry.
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
