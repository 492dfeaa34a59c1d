/*
 * Lets the user choose between photo-only and photos-with-video for the MEDIA_TYPE string
 * preference. onAttach stores the host. onCreateActions reads the value, which defaults to
 * "INCLUDE_VIDEO", passes true for the matching row and remembers its index. onViewCreated focuses
 * that row, and a click writes "PHOTO_ONLY" or "INCLUDE_VIDEO" and then pops the step.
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

public final class SetMediaTypeStepFragment extends GuidedStepSupportFragment {

    /**
     * Host activity from onAttach. Each use throws UninitializedPropertyAccessException if it is
     * still null.
     */
    public SettingsHost parent;
    /**
     * Stays -1 until onCreateActions sets it to 0 or 1.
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
        // Only an exact "PHOTO_ONLY" selects row 0. The default "INCLUDE_VIDEO", and any other
        // string, select row 1. For example, a missing key gives "INCLUDE_VIDEO", so the second
        // row gets true and is focused.
        if (PrefsHelper.getStringPref(host, "MEDIA_TYPE", "INCLUDE_VIDEO").equals("PHOTO_ONLY")) {
            this.selectedPosition = 0;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            String title = this.getString(R.string.tv_media_type_photo_only);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, title, null, true);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_type_include_video);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // Only the include-video row carries a description; the photo-only row passes null in
            // both branches.
            SettingsHost.addCheckedAction(actions, 2L, title, this.getString(R.string.tv_media_type_include_video_description), false);
        } else {
            this.selectedPosition = 1;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            String title = this.getString(R.string.tv_media_type_photo_only);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, title, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = this.getString(R.string.tv_media_type_include_video);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, title, this.getString(R.string.tv_media_type_include_video_description), true);
        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = this.requireActivity().getString(R.string.tv_guidance_media_type);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        // Only the title and shared icon are supplied; the description and breadcrumb are null.
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids are the 1 and 2 passed to addCheckedAction above, so the cast to int is exact.
        int id = (int) action.getId();
        if (id == 1) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            PrefsHelper.putStringPref(host, "MEDIA_TYPE", "PHOTO_ONLY");
        } else if (id == 2) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            PrefsHelper.putStringPref(host, "MEDIA_TYPE", "INCLUDE_VIDEO");
        }

        // Pops after any click, so an unrecognized id closes the step without writing.
        this.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Applies the index chosen in onCreateActions once the rows exist, and skips it while the
        // index is still -1.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }
}
