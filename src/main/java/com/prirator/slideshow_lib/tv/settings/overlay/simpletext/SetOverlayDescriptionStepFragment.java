/*
 * Turns the overlay description on or off through a boolean preference, and opens the description
 * settings step when it is turned on. onAttach keeps the host as parent. onCreateActions reads the
 * flag and builds an on row and an off row with the current state checked, and onViewCreated
 * focuses that row. Choosing off saves false and closes this step. Choosing on saves true and
 * pushes the next step above this one.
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

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import app.prefs.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public final class SetOverlayDescriptionStepFragment extends GuidedStepSupportFragment {
    /**
     * The on row is added first (index 0) and the off row second (index 1). onGuidedActionClicked
     * compares these ids as the int literals 1 and 2.
     */
    private static final long ACTION_ON = 1;
    private static final long ACTION_OFF = 2;

    public SettingsHost parent;
    /**
     * Index of the row to focus: 0 when enabled, 1 when disabled. The -1 start value is replaced
     * on every run of onCreateActions.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // The cast throws ClassCastException unless the hosting activity is a SettingsHost.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        SimpleDateFormat localDateFormat = PrefsHelper.dateFormat;
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // false is passed as the default, so an unset flag shows the off row checked and focused.
        boolean isOverlayDescriptionEnabled = PrefsHelper.getBooleanPref(host, "OVERLAY_DESCRIPTION_IS_ENABLED", false);
        // Both branches add the same two rows in the same order. The fourth argument follows the
        // saved state, while the fifth is fixed per row: true for on and false for off.
        if (isOverlayDescriptionEnabled) {
            // Enabled: the on row, index 0, is checked and focused.
            selectedPosition = 0;
            SettingsHost host2 = this.parent;
            if (host2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String onLabel = host2.getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(onLabel, "getString(...)");
            SettingsHost.addToggleAction(actions, ACTION_ON, onLabel, true, true);
            SettingsHost host3 = this.parent;
            if (host3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String offLabel = host3.getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(offLabel, "getString(...)");
            SettingsHost.addToggleAction(actions, ACTION_OFF, offLabel, false, false);
            return;
        }
        // Disabled: the off row, index 1, is checked and focused.
        selectedPosition = 1;
        SettingsHost host4 = this.parent;
        if (host4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String onLabel = host4.getString(R.string.tv_action_overlay_on);
        Intrinsics.checkNotNullExpressionValue(onLabel, "getString(...)");
        SettingsHost.addToggleAction(actions, ACTION_ON, onLabel, false, true);
        SettingsHost host5 = this.parent;
        if (host5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String offLabel = host5.getString(R.string.tv_action_overlay_off);
        Intrinsics.checkNotNullExpressionValue(offLabel, "getString(...)");
        SettingsHost.addToggleAction(actions, ACTION_OFF, offLabel, true, false);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title is the description label; the icon is resolved through parent, with no
        // description or breadcrumb.
        String title = requireActivity().getString(R.string.tv_guidance_description);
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
        Drawable icon = ContextCompat.getDrawable(host1, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    /**
     * Id 1 saves true and opens the sub-settings, id 2 saves false and closes the step, and any
     * other id does nothing.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        if (id == 1) {
            SimpleDateFormat localDateFormat = PrefsHelper.dateFormat;
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // The flag is written before the next step opens.
            PrefsHelper.putBooleanPref(host, "OVERLAY_DESCRIPTION_IS_ENABLED", true);
            SettingsHost host2 = this.parent;
            if (host2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            SetOverlayDescriptionStepForEnableFragment fragment = new SetOverlayDescriptionStepForEnableFragment();
            // The cast throws ClassCastException unless the host is a MyGuidedStepActivity. This
            // step is not popped, so Back from the description step returns here.
            GuidedStepSupportFragment.add(((MyGuidedStepActivity) host2).getSupportFragmentManager(), fragment, R.id.guided_step_container);
        } else if (id == 2) {
            SimpleDateFormat localDateFormat2 = PrefsHelper.dateFormat;
            SettingsHost host3 = this.parent;
            if (host3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putBooleanPref(host3, "OVERLAY_DESCRIPTION_IS_ENABLED", false);
            // Off opens no further step, so this one closes right after saving.
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // After super builds the row views, focus moves to the row for the saved state.
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
