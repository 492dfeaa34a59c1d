/*
 * Presents an on/off guided step for the boolean CONTENT_BACKGROUND preference, which defaults to
 * true. onAttach stores the host. onCreateActions builds two toggle rows, flags the one matching
 * the current value and remembers its index. onViewCreated focuses that index, and a click stores
 * true or false and pops the step. Unlike the other choice steps, this one's guidance also carries
 * a description string.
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

public final class SetContentBackgroundStepFragment extends GuidedStepSupportFragment {

    /**
     * Host activity from onAttach. It is used here as the Context for reading the preference,
     * resolving titles and loading the icon.
     */
    public SettingsHost parent;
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
        // If the stored value is true, or the key is absent and the default true applies, focus
        // goes to the first row (id 1). If it is false, focus goes to the second row (id 2).
        if (PrefsHelper.getBooleanPref(host, "CONTENT_BACKGROUND", true)) {
            this.selectedPosition = 0;
            Context context = this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            String title = context.getString(R.string.tv_action_background_on);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // The fourth argument is true only for the row matching the stored value. The fifth
            // argument is false for both rows in both branches.
            SettingsHost.addToggleAction(actions, 1L, title, true, false);
            context = this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = context.getString(R.string.tv_action_background_off);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, title, false, false);
        } else {
            this.selectedPosition = 1;
            Context context = this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            String title = context.getString(R.string.tv_action_background_on);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, title, false, false);
            context = this.parent;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }

            title = context.getString(R.string.tv_action_background_off);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, title, true, false);
        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = this.requireActivity().getString(R.string.tv_guidance_content_background);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }

        Drawable icon = ContextCompat.getDrawable(host, R.drawable.tv_guidance_icon);
        // Title and description both come from the activity. The breadcrumb argument is null, and
        // the icon is the shared guidance drawable.
        return new GuidanceStylist.Guidance(title, this.requireActivity().getString(R.string.tv_settings_content_background_description), null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids are the 1 and 2 passed to addToggleAction, so the int cast is exact.
        int id = (int) action.getId();
        if (id == 1) {
            // Writes through requireContext() rather than parent. requireContext() throws
            // IllegalStateException if the fragment is no longer attached.
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            PrefsHelper.putBooleanPref(context, "CONTENT_BACKGROUND", true);
        } else if (id == 2) {
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            PrefsHelper.putBooleanPref(context, "CONTENT_BACKGROUND", false);
        }

        // Pops regardless of id, so an unrecognized id leaves the preference unchanged and still
        // closes the step.
        this.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Applies the index onCreateActions chose. While it is -1, the step keeps its default
        // focus.
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }
}
