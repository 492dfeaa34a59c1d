/*
 * Top-level step that turns the weather forecast overlay widget on or off and offers an image
 * preview. onCreateActions reads the boolean preference OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED
 * (default false) and lists On (id 1) and Off (id 2) as toggles marked by the stored state,
 * followed by Preview (id 0). Choosing On enables the widget only when the host reports the
 * weather or subscription purchase type, then pushes the follow-up enable step. Otherwise it shows
 * a purchase dialog or a message. The purchase dialog calls back into purchaseWeatherButtonClick
 * to start billing, and purchaseFinished repeats the enable steps.
 */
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


import app.dialog.listeners.PurchaseWeatherListener;

import app.prefs.PrefsHelper;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import java.util.List;

public final class SetOverlayWidgetWeatherForecastStepFragment extends GuidedStepSupportFragment implements PurchaseWeatherListener {
    /**
     * Cast from the attaching context in onAttach. It is cast again to MyGuidedStepActivity when
     * pushing the next step, so the host must be both types.
     */
    public SettingsHost overlayHost;
    /**
     * 0 focuses On and 1 focuses Off. Preview sits at position 2 and is never focused first.
     */
    public int selectedActionIndex;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        this.overlayHost = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        if (PrefsHelper.getBooleanPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false)) {
            String onLabel = getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(onLabel, "getString(...)");
            // In both branches the fourth argument follows the stored state for each toggle, while
            // the fifth is true only for On.
            SettingsHost.addToggleAction(actions, 1L, onLabel, true, true);
            String offLabel = getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(offLabel, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, offLabel, false, false);
            this.selectedActionIndex = 0;
        } else {
            String onLabel = getString(R.string.tv_action_overlay_on);
            Intrinsics.checkNotNullExpressionValue(onLabel, "getString(...)");
            SettingsHost.addToggleAction(actions, 1L, onLabel, false, true);
            String offLabel = getString(R.string.tv_action_overlay_off);
            Intrinsics.checkNotNullExpressionValue(offLabel, "getString(...)");
            SettingsHost.addToggleAction(actions, 2L, offLabel, true, false);
            this.selectedActionIndex = 1;
        }
        String previewTitle = getString(R.string.tv_info_panel_preview);
        Intrinsics.checkNotNullExpressionValue(previewTitle, "getString(...)");
        // Preview has id 0 but is added last, so its id does not match its position.
        SettingsHost.addAction(actions, 0L, previewTitle, (String) null, false);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.tv_guidance_weather_forecast);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        Drawable icon = ContextCompat.getDrawable(overlayHost, R.drawable.tv_guidance_icon);
        return new GuidanceStylist.Guidance(title, null, null, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        FragmentManager parentFragmentManager = getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "getParentFragmentManager(...)");
        int aLong = (int) action.getId();
        if (aLong != 0) {
            if (aLong == 1) {
                // Either purchase type is enough. In that case the preference is written before
                // the next step is added, so that step starts with the widget already enabled.
                if (overlayHost.hasPurchaseType("PURCHASE_TYPE_WEATHER") || overlayHost.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION")) {
                    PrefsHelper.putBooleanPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", true);
                    SettingsHost settingsHost = overlayHost;
                    SetOverlayWidgetWeatherForecastStepForEnableFragment setOverlayWidgetWeatherForecastStepForEnableFragment = new SetOverlayWidgetWeatherForecastStepForEnableFragment();
                    MyGuidedStepActivity myGuidedStepActivity = (MyGuidedStepActivity) settingsHost;
                    // Added through the activity's support fragment manager into
                    // guided_step_container rather than popped, so this step stays beneath the new
                    // one.
                    GuidedStepSupportFragment.add(myGuidedStepActivity.getSupportFragmentManager(), setOverlayWidgetWeatherForecastStepForEnableFragment, R.id.guided_step_container);
                    return;
                }
                // Not purchased yet: offer the purchase if it can be bought, else show a message
                if (overlayHost.isPurchased("PURCHASE_TYPE_WEATHER")) {
                    // The dialog receives both prices from the host under KEY_PRICE_ITEM and
                    // KEY_PRICE_SUBSCRIPTION. It is made non-cancelable, so it can only be closed
                    // through its own buttons.
                    PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = new PurchaseWeatherDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_PRICE_ITEM", overlayHost.getSkuPrice("PURCHASE_TYPE_WEATHER"));
                    bundle.putString("KEY_PRICE_SUBSCRIPTION", overlayHost.getSkuPrice("PURCHASE_TYPE_SUBSCRIPTION"));
                    purchaseWeatherDialogFragment.setArguments(bundle);
                    purchaseWeatherDialogFragment.setCancelable(false);
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                    purchaseWeatherDialogFragment.show(childFragmentManager, "TAG");
                    return;
                }
                // Reached when neither purchase type is held and isPurchased is false for the
                // weather type; shows the unavailable-item text with no title.
                String string = getString(R.string.billing_error_item_unavailable);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                SettingsHost settingsHost2 = overlayHost;
                settingsHost2.showMessage((String) null, string, "TAG");
                return;
            }
            if (aLong == 2) {
                PrefsHelper.putBooleanPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", false);
                // Off clears the flag and pops back, while On stays in the flow to push the next
                // step.
                parentFragmentManager.popBackStack();
                return;
            }
            // Any id other than 0, 1 or 2 is ignored and the step stays open.
            return;
        }
        String previewTitle = getString(R.string.tv_info_panel_preview);
        Intrinsics.checkNotNullExpressionValue(previewTitle, "getString(...)");
        ImageViewDialogFragment imageViewDialogFragment = new ImageViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", previewTitle);
        // The preview dialog is passed a title and a drawable resource id to display.
        bundle.putInt("KEY_RESOURCE", R.drawable.tv_weather_forecast_preview);
        imageViewDialogFragment.setArguments(bundle);
        imageViewDialogFragment.setCancelable(false);
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        imageViewDialogFragment.show(childFragmentManager, "TAG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // No negative check is needed here, because onCreateActions sets the index to 0 or 1 in
        // both branches.
        setSelectedActionPosition(this.selectedActionIndex);
    }

    /**
     * Mirrors the purchased branch of the On click: it sets the enabled flag, then adds the
     * follow-up step through the activity's fragment manager.
     */
    public final void purchaseFinished() {
        PrefsHelper.putBooleanPref(overlayHost, "OVERLAY_WIDGET_WEATHER_FORECAST_IS_ENABLED", true);
        SettingsHost settingsHost = overlayHost;
        SetOverlayWidgetWeatherForecastStepForEnableFragment setOverlayWidgetWeatherForecastStepForEnableFragment = new SetOverlayWidgetWeatherForecastStepForEnableFragment();
        MyGuidedStepActivity myGuidedStepActivity = (MyGuidedStepActivity) settingsHost;
        GuidedStepSupportFragment.add(myGuidedStepActivity.getSupportFragmentManager(), setOverlayWidgetWeatherForecastStepForEnableFragment, R.id.guided_step_container);
    }

    @Override
    public void purchaseWeatherButtonClick(String tag, boolean isPurchased, String itemValue) {
        // Nothing happens unless isPurchased is true. itemValue then picks the purchase type to
        // start, RADIOBUTTON_ITEM for weather and RADIOBUTTON_SUBSCRIPTION for the subscription,
        // and other values, including null, start nothing.
        if (isPurchased) {
            if (Intrinsics.areEqual(itemValue, "RADIOBUTTON_ITEM")) {
                overlayHost.startPurchase("PURCHASE_TYPE_WEATHER");
            } else if (Intrinsics.areEqual(itemValue, "RADIOBUTTON_SUBSCRIPTION")) {
                this.overlayHost.startPurchase("PURCHASE_TYPE_SUBSCRIPTION");
            }
        }
    }
}
