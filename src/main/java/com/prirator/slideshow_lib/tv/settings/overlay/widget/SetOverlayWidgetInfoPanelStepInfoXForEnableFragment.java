package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.settings.tv.SettingsHost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import app.overlay.SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion;


import app.prefs.PrefsHelper;

import java.util.List;
import com.prirator.slideshow_lib.R;

/**
 * Guided step that chooses which item an info slot shows; the value is stored as "DESCRIPTION",
 * "CREATION_TIME" or "FILENAME" under the pref key passed in the arguments.
 */
public final class SetOverlayWidgetInfoPanelStepInfoXForEnableFragment extends GuidedStepSupportFragment {
    public SettingsHost parent;
    /**
     * -1 means no row chosen yet; onViewCreated only selects a row when this is non-negative.
     */
    public int selectedPosition = -1;
    public String title;
    public String keyName;


    public static final SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion Companion = new SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion();
    /**
     * Delegates to the factory, which is expected to put ARGS_TITLE and ARGS_KEY_NAME into the
     * arguments that onAttach reads.
     */
    public static final SetOverlayWidgetInfoPanelStepInfoXForEnableFragment newInstance(final String title, final String keyName) {
        return SetOverlayWidgetInfoPanelStepInfoXForEnableCompanion.newInstance(title, keyName);
    }

    @Override
    public void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.parent = (SettingsHost)context;
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments, so build it through newInstance.
        Bundle var2 = this.requireArguments();
        Intrinsics.checkNotNullExpressionValue(var2, "requireArguments(...)");
        // String.valueOf turns a missing argument into the text "null" rather than a null
        // reference, so title and keyName are never null after attach.
        String var10 = String.valueOf(var2.getString("ARGS_TITLE"));
        this.title = var10;
        var10 = String.valueOf(var2.getString("ARGS_KEY_NAME"));
        this.keyName = var10;
    }

    @Override
    public void onCreateActions(final List<GuidedAction> actions, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        // keyName comes from the arguments; when it is absent the pref key becomes the literal
        // "null". A missing pref falls back to "DESCRIPTION".
        String var3 = PrefsHelper.getStringPref(parent, keyName, "DESCRIPTION");
        // Action ids 1, 2 and 3 map to DESCRIPTION, CREATION_TIME and FILENAME in
        // onGuidedActionClicked; the matching row is passed true as checked, and each row takes a
        // second string as its description.
        if (var3.equals("DESCRIPTION")) {
            SettingsHost var10000;
            String var4;
            this.selectedPosition = 0;
            var10000 = this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var4 = this.getString(R.string.tv_overlay_description);
            Intrinsics.checkNotNullExpressionValue(var4, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, var4, this.getString(R.string.tv_overlay_description_description), true);
            var10000 = this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var4 = this.getString(R.string.tv_overlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(var4, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, var4, this.getString(R.string.tv_overlay_creation_time_description), false);
            var10000 = this.parent;
            if (var10000 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var4 = this.getString(R.string.tv_overlay_filename);
            Intrinsics.checkNotNullExpressionValue(var4, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, var4, this.getString(R.string.tv_overlay_filename_description), false);
        } else if (var3.equals("CREATION_TIME")) {
            SettingsHost var5;
            String var6;
            this.selectedPosition = 1;
            var5 = this.parent;
            if (var5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var6 = this.getString(R.string.tv_overlay_description);
            Intrinsics.checkNotNullExpressionValue(var6, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, var6, this.getString(R.string.tv_overlay_description_description), false);
            var5 = this.parent;
            if (var5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var6 = this.getString(R.string.tv_overlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(var6, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, var6, this.getString(R.string.tv_overlay_creation_time_description), true);
            var5 = this.parent;
            if (var5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var6 = this.getString(R.string.tv_overlay_filename);
            Intrinsics.checkNotNullExpressionValue(var6, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, var6, this.getString(R.string.tv_overlay_filename_description), false);
        } else {
            SettingsHost var7;
            String var8;
            this.selectedPosition = 2;
            var7 = this.parent;
            if (var7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var8 = this.getString(R.string.tv_overlay_description);
            Intrinsics.checkNotNullExpressionValue(var8, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)1, var8, this.getString(R.string.tv_overlay_description_description), false);
            var7 = this.parent;
            if (var7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var8 = this.getString(R.string.tv_overlay_creation_time);
            Intrinsics.checkNotNullExpressionValue(var8, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)2, var8, this.getString(R.string.tv_overlay_creation_time_description), false);
            var7 = this.parent;
            if (var7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parent");
            }

            var8 = this.getString(R.string.tv_overlay_filename);
            Intrinsics.checkNotNullExpressionValue(var8, "getString(...)");
            SettingsHost.addCheckedAction(actions, (long)3, var8, this.getString(R.string.tv_overlay_filename_description), true);
        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(final Bundle savedInstanceState) {
        SettingsHost var10001 = this.parent;
        if (var10001 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Context var10002 = (Context)var10001;
        Context var3 = (Context)this.parent;
        if (var3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
        }

        Drawable var4 = ContextCompat.getDrawable(var10002, R.drawable.tv_guidance_icon);
        String var5 = this.title;
        if (var5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        return new GuidanceStylist.Guidance(var5, (String)null, (String)null, var4);
    }

    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        int var2 = (int)action.getId();
        FragmentManager var1;
        switch(var2) {
            case 1:
                PrefsHelper.putStringPref(this.parent, this.keyName, "DESCRIPTION");
                break;
            case 2:
                PrefsHelper.putStringPref(this.parent, this.keyName, "CREATION_TIME");
                break;
            case 3:
                PrefsHelper.putStringPref(this.parent, this.keyName, "FILENAME");
        }

        var1 = this.getParentFragmentManager();
        var1.popBackStack();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.selectedPosition >= 0) {
            this.setSelectedActionPosition(this.selectedPosition);
        }

    }

}
