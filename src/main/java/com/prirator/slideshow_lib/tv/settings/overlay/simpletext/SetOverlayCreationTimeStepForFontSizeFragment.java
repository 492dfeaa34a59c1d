/*
 * Lets the user pick large, medium or small text for the creation-time overlay, stored as a float
 * preference under OVERLAY_CREATION_TIME_FONT_SIZE with the values 40, 32 and 24. onCreateActions
 * reads the stored size, builds three checkable entries with the matching one marked and records
 * its index, which onViewCreated then focuses. A click writes the size for its id and pops the
 * step in every case. The three sizes appear both where they are compared and where they are
 * written, so the two places must change together.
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

import app.prefs.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import com.prirator.slideshow_lib.R;

public final class SetOverlayCreationTimeStepForFontSizeFragment extends GuidedStepSupportFragment {
    /**
     * Host activity from onAttach; each later read checks it and throws
     * UninitializedPropertyAccessException when it is still null.
     */
    public SettingsHost parent;
    /**
     * Index of the entry matching the stored size: 0 for 40, 1 for 32, 2 for 24; stays -1 when the
     * stored size is none of these.
     */
    public int selectedPosition = -1;

    /**
     * The host activity must be a SettingsHost, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost) context;
    }

    /**
     * Leanback calls this during onCreate, before onViewCreated, so selectedPosition is settled
     * before it is used there. Every branch adds ids 1, 2 and 3 as large, medium and small in that
     * order; only the checked flag moves.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
        SettingsHost current = this.parent;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            current = null;
        }
        // No default is passed, and any value other than exactly 40, 32 or 24 ends in the final
        // else branch.
        float size = PrefsHelper.getFloatPref(
                current,
                "OVERLAY_CREATION_TIME_FONT_SIZE"
        );
        // Exact float equality works here because this class writes only these three literals.
        // Example: a stored 32.0F fails this test and matches the next one, giving
        // selectedPosition 1 and id 2 checked.
        if (size == 40.0F) {
            selectedPosition = 0;
            SettingsHost settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            String label = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, label, null, true);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, label, null, false);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, label, null, false);
        } else if (size == 32.0F) {
            selectedPosition = 1;
            SettingsHost settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            String label = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, label, null, false);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, label, null, true);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, label, null, false);
        } else if (size == 24.0F) {
            selectedPosition = 2;
            SettingsHost settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            String label = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, label, null, false);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, label, null, false);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, label, null, true);
        } else {
            SettingsHost settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            String label = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 1L, label, null, false);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 2L, label, null, false);

            settingsHost = this.parent;
            if (settingsHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                settingsHost = null;
            }
            label = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            SettingsHost.addCheckedAction(actions, 3L, label, null, false);
        }
    }

    /**
     * Header titled with the font-size string, no description or breadcrumb, and the guidance icon
     * loaded through the host as Context.
     */
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String label = requireActivity().getString(R.string.tv_creation_time_font_size);
        Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
        SettingsHost p = this.parent;
        if (p == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            p = null;
        }
        SettingsHost p2 = this.parent;
        if (p2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            p2 = null;
        }
        Drawable icon = ContextCompat.getDrawable(p2, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(label, null, null, icon);
    }

    /**
     * Writes 40, 32 or 24 for ids 1, 2 and 3, matching the order onCreateActions builds. Unlike
     * the position step, no conflict check is made, so the chosen size is always saved.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        switch ((int) action.getId()) {
            case 1: {
                SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    settingsHost = null;
                }
                PrefsHelper.putFloatPref(
                        settingsHost,
                        "OVERLAY_CREATION_TIME_FONT_SIZE",
                        40.0F
                );
                break;
            }
            case 2: {
                SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    settingsHost = null;
                }
                PrefsHelper.putFloatPref(
                        settingsHost,
                        "OVERLAY_CREATION_TIME_FONT_SIZE",
                        32.0F
                );
                break;
            }
            case 3: {
                SimpleDateFormat dateFormat = PrefsHelper.dateFormat;
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    settingsHost = null;
                }
                PrefsHelper.putFloatPref(
                        settingsHost,
                        "OVERLAY_CREATION_TIME_FONT_SIZE",
                        24.0F
                );
                break;
            }
        }
        // Sits outside the switch, so the step closes after any click, even an id that wrote
        // nothing; the write comes first, so the value is stored before the step leaves.
        getParentFragmentManager().popBackStack();
    }

    /**
     * Moves focus to the entry for the stored size once the list view exists, after
     * super.onViewCreated. Example: a stored 24.0F gives index 2, the third entry.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (selectedPosition >= 0) {
            setSelectedActionPosition(selectedPosition);
        }
    }
}
