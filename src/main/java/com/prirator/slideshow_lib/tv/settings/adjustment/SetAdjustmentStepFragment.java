/*
 * Builds the adjustment menu of the TV settings flow. It is a guided step that lists rotation,
 * content quality and brightness, and each entry opens its own sub-step. The hosting context is
 * captured as a SettingsHost in onAttach. That host is the Context for the guidance icon and, cast
 * to MyGuidedStepActivity, supplies the fragment manager. Action ids link the two halves:
 * onCreateActions gives rotation 3, quality 2 and brightness 1, and onGuidedActionClicked maps
 * those same ids back to the step fragment pushed into guided_step_container.
 */
package com.prirator.slideshow_lib.tv.settings.adjustment;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;


import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;

import java.util.List;

public final class SetAdjustmentStepFragment extends GuidedStepSupportFragment {

    /**
     * Set in onAttach. Every method reads it behind a null check that throws an
     * UninitializedPropertyAccessException naming "parent" if it is read before attach.
     */
    public SettingsHost parent;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The hosting context must implement SettingsHost, otherwise this cast throws a
        // ClassCastException at attach time.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        SettingsHost parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            // Never reached, because the call above always throws.
            throw null;
        }
        String rotationTitle = getString(R.string.tv_settings_rotation);
        Intrinsics.checkNotNullExpressionValue(rotationTitle, "getString(...)");
        // Actions appear in insertion order, so rotation is listed first and brightness last even
        // though brightness has the smallest id. These ids must stay in step with the id branches
        // in onGuidedActionClicked.
        SettingsHost.addAction(actions, 3L, rotationTitle, getString(R.string.tv_settings_rotation_description), true);

        SettingsHost parent2 = this.parent;
        if (parent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String qualityTitle = getString(R.string.tv_settings_content_quality);
        Intrinsics.checkNotNullExpressionValue(qualityTitle, "getString(...)");
        SettingsHost.addAction(actions, 2L, qualityTitle, getString(R.string.tv_settings_content_quality_description), true);

        SettingsHost parent3 = this.parent;
        if (parent3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String brightnessTitle = getString(R.string.tv_settings_brightness);
        Intrinsics.checkNotNullExpressionValue(brightnessTitle, "getString(...)");
        SettingsHost.addAction(actions, 1L, brightnessTitle, getString(R.string.tv_settings_brightness_description), true);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The guidance carries only this title and an icon; the description and breadcrumb are
        // passed as null below.
        String title = getString(R.string.tv_guidance_adjustment);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        SettingsHost parent2 = this.parent;
        if (parent2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // The icon is loaded with the host acting as the Context.
        Drawable drawable = ContextCompat.getDrawable(parent2, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, drawable);

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // The id is narrowed to int. Any id outside 1 to 3 matches no branch, so the click does
        // nothing.
        int id = (int) action.getId();
        if (id == 1) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            SetBrightnessStepFragment setBrightnessStepFragment = new SetBrightnessStepFragment();
            // The host must also be a MyGuidedStepActivity or this cast throws. The new step is
            // added to its support fragment manager.
            FragmentManager fragmentManager = ((MyGuidedStepActivity) host).getSupportFragmentManager();
            // Places the brightness step in guided_step_container. Each sub-step pops the parent
            // fragment manager's back stack after saving, which returns to this menu.
            GuidedStepSupportFragment.add(fragmentManager, setBrightnessStepFragment, R.id.guided_step_container);
        } else if (id == 2) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            SetContentQualityStepFragment setContentQualityStepFragment = new SetContentQualityStepFragment();
            FragmentManager fragmentManager2 = ((MyGuidedStepActivity) host).getSupportFragmentManager();
            GuidedStepSupportFragment.add(fragmentManager2, setContentQualityStepFragment, R.id.guided_step_container);
        } else if (id == 3) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            SetRotationDegreesStepFragment setRotationDegreesStepFragment = new SetRotationDegreesStepFragment();
            FragmentManager fragmentManager3 = ((MyGuidedStepActivity) host).getSupportFragmentManager();
            GuidedStepSupportFragment.add(fragmentManager3, setRotationDegreesStepFragment, R.id.guided_step_container);
        }
    }

}
