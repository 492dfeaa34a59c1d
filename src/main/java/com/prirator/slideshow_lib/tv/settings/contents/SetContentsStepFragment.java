/*
 * Builds the Contents menu as a guided step of four navigation rows, each opening a sub-step that
 * edits one preference: overlay, media type, media orientation and content background. onAttach
 * keeps the host, and onCreateActions lists the four rows with titles and descriptions.
 * onGuidedActionClicked maps ids 1 to 4 to a new sub-step fragment added to the host's fragment
 * manager. This step writes no preferences and never pops itself, so the shown sub-steps, which
 * pop after a choice, return the user to this menu.
 */
package com.prirator.slideshow_lib.tv.settings.contents;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import java.util.List;

public final class SetContentsStepFragment extends GuidedStepSupportFragment {

    /**
     * Host activity from onAttach. The click handler additionally casts it to MyGuidedStepActivity
     * to reach its support fragment manager.
     */
    public SettingsHost parent;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host must be a SettingsHost, and for clicks to work it must also be a
        // MyGuidedStepActivity. Either cast throws ClassCastException otherwise.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // This check only confirms that onAttach has run. Titles and descriptions are resolved
        // through the fragment's own getString.
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        String title = this.getString(R.string.tv_settings_overlay);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        // Ids 1 to 4 are the values onGuidedActionClicked switches on, so changing an id here
        // means changing the matching case. Every row passes true as the last argument.
        SettingsHost.addAction(actions, 1L, title, this.getString(R.string.tv_settings_overlay_description), true);
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        title = this.getString(R.string.tv_settings_media_type);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost.addAction(actions, 2L, title, this.getString(R.string.tv_settings_media_type_description), true);
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        title = this.getString(R.string.tv_settings_media_orientation);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost.addAction(actions, 3L, title, this.getString(R.string.tv_settings_media_orientation_description), true);
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        title = this.getString(R.string.tv_settings_content_background);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost.addAction(actions, 4L, title, this.getString(R.string.tv_settings_content_background_description), true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = this.getString(R.string.tv_guidance_contents);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        // Only the title and the shared guidance icon are supplied; the description and breadcrumb
        // are null.
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        SettingsHost host;
        // An id outside 1 to 4 matches no case, and nothing happens, not even a pop, so the menu
        // stays open.
        switch (id) {
            case 1: {
                host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }

                SetOverlayStepFragment fragment = new SetOverlayStepFragment();
                // Pushes the sub-step into the host's guided_step_container; returning from it
                // comes back to this menu.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), fragment, R.id.guided_step_container);
                break;
            }
            case 2: {
                host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }

                SetMediaTypeStepFragment fragment = new SetMediaTypeStepFragment();
                // Each click creates a fresh fragment, so a shown sub-step such as media type
                // reads the current preference again when it builds its rows.
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), fragment, R.id.guided_step_container);
                break;
            }
            case 3: {
                host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }

                SetMediaOrientationStepFragment fragment = new SetMediaOrientationStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), fragment, R.id.guided_step_container);
                break;
            }
            case 4: {
                host = this.parent;
                if (host == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }

                // Uses the same container as the other cases. The content background step pops
                // itself after a choice, which brings the user back here.
                SetContentBackgroundStepFragment fragment = new SetContentBackgroundStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) host).getSupportFragmentManager(), fragment, R.id.guided_step_container);
                break;
            }
        }

    }
}
