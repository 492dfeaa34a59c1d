/*
 * Lets the user choose between the default overlay font and a downloadable font family, based on
 * the FONT_FAMILY preference. onCreateActions reads the preference, builds two checkable rows with
 * ids 1 and 2, and records in selectedPosition which row is checked. onViewCreated runs after
 * actions are created and moves focus to that row. Choosing the default row clears the preference
 * and returns to the previous step; the second row pushes the language picker that leads to the
 * font list.
 */
package com.prirator.slideshow_lib.tv.settings.overlay;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import app.prefs.PrefsHelper;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class SetFontSourceStepFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;

    /**
     * -1 means there is no row to focus; onCreateActions sets it to 0 or 1 before onViewCreated
     * reads it.
     */
    public int selectedPosition = -1;


    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        if(this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // An unset preference and one stored as an empty string both yield "" here, so both count
        // as the default font.
        var selectedFamily =
            PrefsHelper.getStringPref(this.parent, "FONT_FAMILY", "");
        if(selectedFamily.equals("")) {
            this.selectedPosition = 0;
            if(this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // Both branches build rows 1 and 2; only the checked flags, the description and
            // selectedPosition differ.
            SettingsHost.addCheckedAction(actions, 1, getString(R.string.tv_font_default),null, true);
            if(this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            SettingsHost.addCheckedAction(actions,2, getString(R.string.tv_font_google_fonts),null,false);
        } else {
            this.selectedPosition = 1;
            if(this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            SettingsHost.addCheckedAction(actions, 1,getString(R.string.tv_font_default),null,false);
            if(this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // With a saved family, row 2 is checked, shows that family name as its description,
            // and receives focus at position 1.
            SettingsHost.addCheckedAction(actions,2, getString(R.string.tv_font_google_fonts), selectedFamily,  true);
        }

    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.tv_overlay_font_description);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String description = null;

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.tv_guidance_icon);

        return new Guidance(title, description, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        final long id = action.getId();
        switch((int)id) {
            case 1:
            {
                // Removing the key is enough to restore the default, because an absent key reads
                // back as "" in onCreateActions.
                PrefsHelper.removePref(requireActivity(), "FONT_FAMILY");
                // Pops this step so the previous page is shown again; nothing is pushed.
                getParentFragmentManager().popBackStack();
            }
            break;
            case 2:
            {
                if(parent == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                final var frag = new SetGoogleFontsLanguageStepFragment();
                GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
            }
            break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if(this.selectedPosition >= 0) {
            setSelectedActionPosition(this.selectedPosition);
        }
    }
}
