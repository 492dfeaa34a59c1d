/*
 * Offers three font sizes for the overlay description text and stores the choice as a float
 * preference of 40, 32 or 24. onAttach keeps the host as parent. onCreateActions reads the saved
 * size, checks the matching row and records its index, which onViewCreated then focuses. A click
 * writes the size tied to the row id, then closes the step on every click.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.simpletext;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import companion.SetOverlayDescriptionStepForFontSizeCompanion;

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

public final class SetOverlayDescriptionStepForFontSizeFragment extends GuidedStepSupportFragment {
    public static final SetOverlayDescriptionStepForFontSizeCompanion Companion = new SetOverlayDescriptionStepForFontSizeCompanion();
    /**
     * Row ids in list order, large first. onGuidedActionClicked matches them as the int literals 1
     * to 3 and maps them to 40, 32 and 24.
     */
    private static final long FONT_SIZE_LARGE_ID = 1;
    private static final long FONT_SIZE_MEDIUM_ID = 2;
    private static final long FONT_SIZE_SMALL_ID = 3;

    public SettingsHost parent;
    /**
     * Index of the checked row: 0 for large, 1 for medium, 2 for small. It stays -1 when the saved
     * size is none of the three.
     */
    public int selectedPosition = -1;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // The cast throws ClassCastException unless the hosting activity is a SettingsHost.
        this.parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");

        SimpleDateFormat localDateFormat = PrefsHelper.dateFormat;
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // getFloatPref is called without a default, and its result is compared below like any
        // stored value.
        float currentFontSize = PrefsHelper.getFloatPref(host, "OVERLAY_DESCRIPTION_FONT_SIZE");
        // Exact float comparison matches because onGuidedActionClicked writes these same literals.
        // A saved 36.0, for example, matches none of the three tests and falls to the unchecked
        // case at the end.
        if (currentFontSize == 40.0f) {
            // Large is the first row added, so its index is 0.
            selectedPosition = 0;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            // Uses the fragment's getString, which needs the fragment attached. The parent check
            // before it does not affect the label.
            String largeLabel = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
            // The last argument is true only for the row that matches the saved size.
            SettingsHost.addCheckedAction(actions, FONT_SIZE_LARGE_ID, largeLabel, null, true);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String mediumLabel = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_MEDIUM_ID, mediumLabel, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String smallLabel = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_SMALL_ID, smallLabel, null, false);
            return;
        }
        // 32 maps to medium, the second row, index 1; the true flag moves to the middle call.
        if (currentFontSize == 32.0f) {
            selectedPosition = 1;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String largeLabel = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_LARGE_ID, largeLabel, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String mediumLabel = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_MEDIUM_ID, mediumLabel, null, true);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String smallLabel = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_SMALL_ID, smallLabel, null, false);
            return;
        }
        // 24 maps to small, the third row, index 2.
        if (currentFontSize == 24.0f) {
            selectedPosition = 2;
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String largeLabel = getString(R.string.tv_font_size_large);
            Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_LARGE_ID, largeLabel, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String mediumLabel = getString(R.string.tv_font_size_medium);
            Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_MEDIUM_ID, mediumLabel, null, false);
            if (this.parent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            String smallLabel = getString(R.string.tv_font_size_small);
            Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
            SettingsHost.addCheckedAction(actions, FONT_SIZE_SMALL_ID, smallLabel, null, true);
            return;
        }
        // Any other size reaches this point. The same three rows are added with none checked, and
        // selectedPosition stays -1, so onViewCreated does not move focus.
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String largeLabel = getString(R.string.tv_font_size_large);
        Intrinsics.checkNotNullExpressionValue(largeLabel, "getString(...)");
        SettingsHost.addCheckedAction(actions, FONT_SIZE_LARGE_ID, largeLabel, null, false);
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String mediumLabel = getString(R.string.tv_font_size_medium);
        Intrinsics.checkNotNullExpressionValue(mediumLabel, "getString(...)");
        SettingsHost.addCheckedAction(actions, FONT_SIZE_MEDIUM_ID, mediumLabel, null, false);
        if (this.parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        String smallLabel = getString(R.string.tv_font_size_small);
        Intrinsics.checkNotNullExpressionValue(smallLabel, "getString(...)");
        SettingsHost.addCheckedAction(actions, FONT_SIZE_SMALL_ID, smallLabel, null, false);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title reuses the font size label from the menu row that opened this step. There is
        // no description or breadcrumb, and the icon is resolved through parent.
        String title = requireActivity().getString(R.string.tv_description_font_size);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        SettingsHost host = this.parent;
        if (host == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        SettingsHost host1 = this.parent;
        if (host1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        Drawable icon = ContextCompat.getDrawable(host1, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    /**
     * Writes the size for the clicked row, then closes the step.
     */
    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int id = (int) action.getId();
        // Ids map as 1 to 40, 2 to 32 and 3 to 24, the same numbers onCreateActions tests.
        if (id == 1) {
            SimpleDateFormat localDateFormat = PrefsHelper.dateFormat;
            SettingsHost host = this.parent;
            if (host == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putFloatPref(host, "OVERLAY_DESCRIPTION_FONT_SIZE", 40.0f);
        } else if (id == 2) {
            SimpleDateFormat localDateFormat2 = PrefsHelper.dateFormat;
            SettingsHost host2 = this.parent;
            if (host2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putFloatPref(host2, "OVERLAY_DESCRIPTION_FONT_SIZE", 32.0f);
        } else if (id == 3) {
            SimpleDateFormat localDateFormat3 = PrefsHelper.dateFormat;
            SettingsHost host3 = this.parent;
            if (host3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
                throw null;
            }
            PrefsHelper.putFloatPref(host3, "OVERLAY_DESCRIPTION_FONT_SIZE", 24.0f);
        }
        // This line is outside the if chain, so the step closes on every click, including one with
        // an id that wrote nothing.
        getParentFragmentManager().popBackStack();
    }

    /**
     * After super builds the row views, focus moves to the checked row. For a saved size that
     * matched nothing, the call is skipped.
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
