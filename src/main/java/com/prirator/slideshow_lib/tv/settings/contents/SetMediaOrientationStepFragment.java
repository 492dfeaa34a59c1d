/*
 * Offers three exclusive choices for the MEDIA_ORIENTATION string preference: all media, landscape
 * only or portrait only. onAttach stores the host. onCreateActions reads the stored value, which
 * defaults to "ALL", passes true for the matching row and keeps its index. onViewCreated moves
 * focus to that index. A click writes "ALL", "LANDSCAPE_ONLY" or "PORTRAIT_ONLY" and then pops the
 * step.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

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

public final class SetMediaOrientationStepFragment extends GuidedStepSupportFragment {

    /**
     * Host activity from onAttach, checked before each use. It throws
     * UninitializedPropertyAccessException when unset.
     */
    public SettingsHost parent;
    /**
     * Holds 0, 1 or 2 once onCreateActions runs, and -1 before that. onViewCreated uses it to
     * focus the checked row.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not a SettingsHost.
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
        // The value is read once into a local, so both comparisons below test the same value.
        String orientation = PrefsHelper.getStringPref(host, "MEDIA_ORIENTATION", "ALL");
        // The comparisons are exact and case-sensitive. For example, a stored "LANDSCAPE_ONLY"
        // fails this test and passes the next one, so selectedPosition becomes 1 and only the id 2
        // row gets true.
        if (orientation.equals("ALL")) {
            this.selectedPosition = 0;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            String title = this.getString(R.string.tv_media_orientation_all);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // Row order is always ids 1, 2, 3 in every branch. Only which call gets true changes,
            // and selectedPosition must equal that row's index.
            SettingsHost.addCheckedAction(actions, 1L, title, null, true);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_orientation_landscape);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, title, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_orientation_portrait);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, title, null, false);
        } else if (orientation.equals("LANDSCAPE_ONLY")) {
            this.selectedPosition = 1;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            String title = this.getString(R.string.tv_media_orientation_all);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, title, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_orientation_landscape);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, title, null, true);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_orientation_portrait);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, title, null, false);
        } else {
            // Third action (portrait only) is at position 2
            this.selectedPosition = 2;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            // This branch handles "PORTRAIT_ONLY" and also any unrecognized stored string, so such
            // a value shows the portrait row as checked.
            String title = this.getString(R.string.tv_media_orientation_all);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, title, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_orientation_landscape);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, title, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_orientation_portrait);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, title, null, true);
        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = this.requireActivity().getString(R.string.tv_guidance_media_orientation);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        // Only the title and icon are supplied; the description and breadcrumb are null.
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids are 1 to 3 from addCheckedAction, so the int cast loses nothing.
        int id = (int) action.getId();
        if (id == 1) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            PrefsHelper.putStringPref(host, "MEDIA_ORIENTATION", "ALL");
        } else if (id == 2) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            PrefsHelper.putStringPref(host, "MEDIA_ORIENTATION", "LANDSCAPE_ONLY");
        } else if (id == 3) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            // This is the value that onCreateActions sends to the portrait branch, so reopening
            // the step shows row 2 checked.
            PrefsHelper.putStringPref(host, "MEDIA_ORIENTATION", "PORTRAIT_ONLY");
        }

        // Pops for every click, including an id matching none of the branches, which leaves the
        // preference untouched.
        this.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Skipped only while selectedPosition is still -1. Otherwise it focuses the row that
        // onCreateActions marked.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }
}
