/*
 * Lets the user choose a content quality of HIGH, MIDDLE or LOW and stores it as a string
 * preference under CONTENT_QUALITY. onCreateActions reads the stored string and adds the three
 * options in the fixed order high, middle, low with ids 1, 2 and 3. It checks the option that
 * matches the stored value and saves that option's position in selectedIndex, which onViewCreated
 * later uses to focus it. A click maps the action id back to its string, writes it and pops the
 * back stack.
 */
package com.prirator.slideshow_lib.tv.settings.adjustment;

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

public final class SetContentQualityStepFragment extends GuidedStepSupportFragment {

    /**
     * Captured in onAttach. Reading it before attach throws an
     * UninitializedPropertyAccessException naming "parent".
     */
    public SettingsHost parent;
    /**
     * Position of the checked option: 0 for HIGH, 1 for MIDDLE, 2 for LOW. It stays -1 when the
     * stored string matches none of them.
     */
    public int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The hosting context must implement SettingsHost or this cast throws.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        SettingsHost parent = this.parent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // The result is matched case-sensitively against exactly "HIGH", "MIDDLE" and "LOW". A
        // lowercase or any other value adds no actions at all, which leaves the list empty and
        // selectedIndex at -1.
        String stringPref = PrefsHelper.getStringPref(parent, "CONTENT_QUALITY", "HIGH");
        // Dispatch on the stored quality and check the matching option
        int hashCode = stringPref.hashCode();
        // Each hash comparison only narrows the candidates. The equals call inside every branch
        // confirms the exact text, so a different string with an equal hash still falls through
        // without adding actions.
        if (hashCode != -2021012075) {
            // Reached when the hash differs from the first constant. This constant leads to the
            // LOW check, and the remaining one to the HIGH check.
            if (hashCode != 75572) {
                // HIGH is chosen only when both the hash and the exact text match.
                if (hashCode == 2217378 && stringPref.equals("HIGH")) {
                    // HIGH is the first option added, so its list position is 0.
                    selectedIndex = 0;
                    SettingsHost parent2 = this.parent;
                    if (parent2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    String string = getString(R.string.tv_content_quality_high);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // Every branch adds the same three options in the same order with the same
                    // ids; only the checked one changes. The ids must stay 1, 2 and 3 to match
                    // onGuidedActionClicked.
                    SettingsHost.addCheckedAction(actions, 1L, string, null, true);
                    SettingsHost parent3 = this.parent;
                    if (parent3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    String string2 = getString(R.string.tv_content_quality_middle);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // Id 2 is the MIDDLE option, left unchecked in this branch.
                    SettingsHost.addCheckedAction(actions, 2L, string2, null, false);
                    SettingsHost parent4 = this.parent;
                    if (parent4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                    String string3 = getString(R.string.tv_content_quality_low);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    // Id 3 is LOW, the last position in the list.
                    SettingsHost.addCheckedAction(actions, 3L, string3, null, false);
                }
            } else if (stringPref.equals("LOW")) {
                // LOW is the third option, so position 2 is focused when the view is created.
                selectedIndex = 2;
                SettingsHost parent5 = this.parent;
                if (parent5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string4 = getString(R.string.tv_content_quality_high);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                SettingsHost.addCheckedAction(actions, 1L, string4, null, false);
                SettingsHost parent6 = this.parent;
                if (parent6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string5 = getString(R.string.tv_content_quality_middle);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                SettingsHost.addCheckedAction(actions, 2L, string5, null, false);
                SettingsHost parent7 = this.parent;
                if (parent7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                String string6 = getString(R.string.tv_content_quality_low);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                // Only the LOW option is checked in this branch.
                SettingsHost.addCheckedAction(actions, 3L, string6, null, true);
            }
        } else if (stringPref.equals("MIDDLE")) {
            // MIDDLE sits between the other two options, at position 1.
            selectedIndex = 1;
            SettingsHost parent8 = this.parent;
            if (parent8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String string7 = getString(R.string.tv_content_quality_high);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, string7, null, false);
            SettingsHost parent9 = this.parent;
            if (parent9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String string8 = getString(R.string.tv_content_quality_middle);
            Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
            // Checked because the stored value is MIDDLE.
            SettingsHost.addCheckedAction(actions, 2L, string8, null, true);
            SettingsHost parent10 = this.parent;
            if (parent10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String string9 = getString(R.string.tv_content_quality_low);
            Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
            // This closes the option list; there is no action for any other quality value.
            SettingsHost.addCheckedAction(actions, 3L, string9, null, false);
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.tv_guidance_content_quality);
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
        Drawable drawable = ContextCompat.getDrawable(parent2, R.drawable.tv_guidance_icon);
        // As in the adjustment menu, only the title and the host-loaded icon are set; the
        // description and breadcrumb are null.
        return new GuidanceStylist.Guidance(title, null, null, drawable);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Unlike the brightness and rotation steps, this step identifies the choice by id rather
        // than by list position, because each option has its own id.
        int id = (int) action.getId();
        // Ids 1, 2 and 3 map to HIGH, MIDDLE and LOW, the same assignment onCreateActions uses.
        if (id == 1) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putStringPref(host, "CONTENT_QUALITY", "HIGH");
        } else if (id == 2) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putStringPref(host, "CONTENT_QUALITY", "MIDDLE");
        } else if (id == 3) {
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putStringPref(host, "CONTENT_QUALITY", "LOW");
        }
        // Runs for every click. A click with an id outside 1 to 3 closes the step without writing
        // anything.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // onCreateActions has already set selectedIndex during creation. At -1 the default focus
        // is kept.
        int position = selectedIndex;
        if (position >= 0) {
            setSelectedActionPosition(position);
        }
    }
}
