/*
 * Shows a two-choice Leanback guided step for the VIDEO_VOLUME string preference and writes the
 * chosen value back. onAttach stores the hosting activity in parent. onCreateActions reads the
 * stored value, which defaults to "OFF", passes true for the matching row and records that row's
 * index in selectedPosition. onViewCreated then moves focus to that index. A click on either row
 * writes "OFF" or "ON" and pops this step off the parent fragment manager.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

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

import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetVideoVolumeStepFragment extends GuidedStepSupportFragment {

    /**
     * Host activity, set in onAttach. Every use checks it first and throws
     * UninitializedPropertyAccessException if onAttach has not stored it yet.
     */
    public SettingsHost parent;
    /**
     * Index of the row to focus when the view appears. It stays -1 until onCreateActions sets it
     * to 0 or 1, and onViewCreated skips focusing while it is -1.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException if the activity hosting this step is not a
        // SettingsHost, so this fragment can only be shown inside one.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // Only the exact string "OFF" selects the first row, and a missing key yields the default
        // "OFF". "ON" or any other stored string falls to the else branch, which passes true for
        // the second row. For example, with nothing stored, row 0 (id 1) is passed true and
        // focused.
        if (PrefsHelper.getStringPref(host, "VIDEO_VOLUME", "OFF").equals("OFF")) {
            // Positions follow the order actions are added: id 1 is position 0, id 2 is position
            // 1. Reordering the addCheckedAction calls means updating these indexes too.
            this.selectedPosition = 0;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String title = this.getString(R.string.tv_action_video_volume_off);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // The boolean is true only for the row matching the stored value, so in each branch
            // exactly one of the two calls gets true.
            SettingsHost.addCheckedAction(actions, 1L, title, null, true);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            title = this.getString(R.string.tv_action_video_volume_on);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, title, null, false);
        } else {
            this.selectedPosition = 1;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String title = this.getString(R.string.tv_action_video_volume_off);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, title, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            title = this.getString(R.string.tv_action_video_volume_on);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, title, null, true);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = this.requireActivity().getString(R.string.tv_guidance_video_volume);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Action ids are the longs passed to addCheckedAction; the cast to int is exact for the small ids
        // used here.
        int id = (int) action.getId();
        // Ids other than 1 or 2 match no case and write nothing, but control still reaches the pop
        // below.
        switch (id) {
            case 1: {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                PrefsHelper.putStringPref(host, "VIDEO_VOLUME", "OFF");
                break;
            }
            case 2: {
                SettingsHost host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                PrefsHelper.putStringPref(host, "VIDEO_VOLUME", "ON");
                break;
            }
        }

        // Closes this step after any click, so the user returns to the screen that opened it. The
        // preference has already been written by this point.
        this.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // onCreateActions runs while the fragment is being created, before its view exists, so the
        // index it stored can only be applied here, once the rows are laid out.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }
}
