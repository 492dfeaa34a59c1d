/*
 * Shows one row per entry of the language_labels array and, on a click, opens
 * SetGoogleFontsStepFragment with the chosen label and its matching value passed as arguments.
 * onAttach loads the label and value arrays. onCreateActions gives each row its array index as its
 * id, and onGuidedActionClicked uses that id to index both arrays. The two resource arrays
 * therefore need the same length and the same order.
 */
package com.prirator.slideshow_lib.tv.settings.overlay;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;

import java.util.List;

public final class SetGoogleFontsLanguageStepFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;

    /**
     * Parallel to languageValueList: the label at index i and the value at index i describe the
     * same language.
     */
    public String[] languageList;
    public String[] languageValueList;

    /**
     * Argument keys shared with SetGoogleFontsStepFragment, which reads BUNDLE_KEY_LANGUAGE_VALUE
     * to filter its font list.
     */
    public static final String BUNDLE_KEY_LANGUAGE_LABEL = "BUNDLE_KEY_LANGUAGE_LABEL";
    public static final String BUNDLE_KEY_LANGUAGE_VALUE = "BUNDLE_KEY_LANGUAGE_VALUE";


    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        parent = (SettingsHost) context;

        {
            // Loaded in onAttach, so both arrays are present before onCreateActions and
            // onGuidedActionClicked run.
            String[] labels = getResources().getStringArray(R.array.language_labels);
            Intrinsics.checkNotNullExpressionValue(labels, "getStringArray(...)");
            languageList = labels;
        }
        {
            String[] values = getResources().getStringArray(R.array.language_values);
            Intrinsics.checkNotNullExpressionValue(values, "getStringArray(...)");
            languageValueList = values;
        }
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        final String[] labels = languageList;
        if(labels == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageList");
            throw null;
        }

        // One row per label, in resource order; an empty array gives a page with no rows.
        for(int i = 0, n = labels.length; i < n; i++) {
            final String item = labels[i];
            if(parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // The row id is the array index, so the third label gets id 2.
            SettingsHost.addAction(actions, i,item, null, true);
        }
    }

    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.tv_guidance_font_language);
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
        final var param = new Bundle();

        final String[] labels = languageList;
        if(labels == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageList");
            throw null;
        }
        // The id is cast back to int and used as an index: clicking the row with id 2 stores
        // labels[2] and values[2]. A value array shorter than the label array would throw
        // ArrayIndexOutOfBoundsException here.
        param.putString(BUNDLE_KEY_LANGUAGE_LABEL, labels[(int)action.getId()]);

        final String[] values = languageValueList;
        if(values == null) {
            Intrinsics.throwUninitializedPropertyAccessException("languageValueList");
            throw null;
        }
        param.putString(BUNDLE_KEY_LANGUAGE_VALUE, values[(int)action.getId()]);

        final var frag = new SetGoogleFontsStepFragment();
        frag.setArguments(param);

        if(parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // This step stays on the back stack, so cancelling the font list returns to the language
        // list.
        GuidedStepSupportFragment.add(((MyGuidedStepActivity) parent).getSupportFragmentManager(), frag, R.id.guided_step_container);
    }
}
