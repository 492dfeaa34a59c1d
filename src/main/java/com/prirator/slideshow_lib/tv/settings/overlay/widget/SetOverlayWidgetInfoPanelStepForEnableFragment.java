/*
 * Top-level guided step for the info panel. It lists a preview entry (id 0) and six entries that
 * each open a further step or dialog. Ids 1-3 open the same info-toggle step, each bound to its
 * own enabled preference key, while 5 and 6 open the size and position steps. Id 4 leads to the
 * weather step only after purchase checks, and may instead show a purchase dialog whose result
 * comes back through the PurchaseWeatherListener methods. Sub-steps are pushed with
 * GuidedStepSupportFragment.add on the host's support fragment manager into guided_step_container,
 * so the host must be both a SettingsHost and a MyGuidedStepActivity.
 */
package com.prirator.slideshow_lib.tv.settings.overlay.widget;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.overlay.SetOverlayWidgetInfoPanelStepInfoXCompanion;

import app.dialog.listeners.PurchaseWeatherListener;

import app.settings.tv.SettingsHost;

import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.ui.dialog.ImageViewDialogFragment;
import com.prirator.slideshow_lib.ui.dialog.PurchaseWeatherDialogFragment;

import java.util.List;

public final class SetOverlayWidgetInfoPanelStepForEnableFragment extends GuidedStepSupportFragment implements PurchaseWeatherListener {
    /**
     * Host captured in onAttach. Most methods throw UninitializedPropertyAccessException if it is
     * still null when read.
     */
    public SettingsHost parent;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Throws ClassCastException unless the activity implements SettingsHost. The later casts
        // to MyGuidedStepActivity add a second requirement on the same object.
        this.parent = (SettingsHost) context;
    }

    @Override
    public final void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        Intrinsics.checkNotNullParameter(actions, "actions");
        SettingsHost settingsHost = this.parent;
        if (settingsHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        // Labels are read through the host. Action ids 0-6 here must stay in step with the cases
        // of onGuidedActionClicked.
        String string = settingsHost.getString(R.string.tv_info_panel_preview);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // The preview entry is the only one added with the final flag false; entries 1-6 pass
        // true.
        SettingsHost.addAction(actions, 0L, string, null, false);
        String string2 = settingsHost.getString(R.string.tv_info_panel_item_1);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        SettingsHost.addAction(actions, 1L, string2, null, true);
        String string3 = settingsHost.getString(R.string.tv_info_panel_item_2);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        SettingsHost.addAction(actions, 2L, string3, null, true);
        String string4 = settingsHost.getString(R.string.tv_info_panel_item_3);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
        SettingsHost.addAction(actions, 3L, string4, null, true);
        String string5 = settingsHost.getString(R.string.tv_weather);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
        SettingsHost.addAction(actions, 4L, string5, null, true);
        String string6 = settingsHost.getString(R.string.tv_info_panel_size);
        Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
        SettingsHost.addAction(actions, 5L, string6, null, true);
        String string7 = settingsHost.getString(R.string.tv_info_panel_position);
        Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
        SettingsHost.addAction(actions, 6L, string7, null, true);
    }

    @Override
    public final GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Only a title and the icon are supplied. getDrawable receives parent directly, so this
        // needs onAttach to have run.
        return new GuidanceStylist.Guidance(requireActivity().getString(R.string.tv_guidance_info_panel), null, null, ContextCompat.getDrawable(this.parent, R.drawable.tv_guidance_icon));
    }

    @Override
    public final void onGuidedActionClicked(GuidedAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Ids outside 0-6 reach the default branch and return with no effect.
        switch ((int) action.getId()) {
            case 0:
                String title = getString(R.string.tv_info_panel_preview);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                // The preview dialog gets its title and a drawable resource id through its
                // arguments bundle, under the keys KEY_TITLE and KEY_RESOURCE.
                ImageViewDialogFragment imageViewDialogFragment = new ImageViewDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putString("KEY_TITLE", title);
                arguments.putInt("KEY_RESOURCE", R.drawable.tv_info_panel_preview);
                imageViewDialogFragment.setArguments(arguments);
                // Not cancelable, so the dialog cannot be dismissed with back or an outside touch.
                imageViewDialogFragment.setCancelable(false);
                FragmentManager childFragmentManager = getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                // Shown on this fragment's child manager, so it belongs to this step rather than
                // to the activity.
                imageViewDialogFragment.show(childFragmentManager, "TAG");
                break;
            case 1:
                String title1 = getString(R.string.tv_guidance_info_panel_item_1);
                Intrinsics.checkNotNullExpressionValue(title1, "getString(...)");
                SettingsHost settingsHost = this.parent;
                if (settingsHost != null) {
                    // Each item pairs its own guidance title with its own preference key. For
                    // example, id 2 uses tv_guidance_info_panel_item_2 with
                    // OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED, so the shared step edits only
                    // that item.
                    SetOverlayWidgetInfoPanelStepInfoXFragment setOverlayWidgetInfoPanelStepInfoXFragment = SetOverlayWidgetInfoPanelStepInfoXCompanion.newInstance(title1, "OVERLAY_WIDGET_INFO_PANEL_INFO_1_IS_ENABLED");
                    // Throws ClassCastException if the host is a SettingsHost but not a
                    // MyGuidedStepActivity.
                    MyGuidedStepActivity myGuidedStepActivity = (MyGuidedStepActivity) settingsHost;
                    // Pushes the new step onto the activity's fragment manager, in the same
                    // container as this step.
                    GuidedStepSupportFragment.add(myGuidedStepActivity.getSupportFragmentManager(), setOverlayWidgetInfoPanelStepInfoXFragment, R.id.guided_step_container);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            case 2:
                String title2 = getString(R.string.tv_guidance_info_panel_item_2);
                Intrinsics.checkNotNullExpressionValue(title2, "getString(...)");
                SettingsHost settingsHost2 = this.parent;
                if (settingsHost2 != null) {
                    SetOverlayWidgetInfoPanelStepInfoXFragment setOverlayWidgetInfoPanelStepInfoXFragment2 = SetOverlayWidgetInfoPanelStepInfoXCompanion.newInstance(title2, "OVERLAY_WIDGET_INFO_PANEL_INFO_2_IS_ENABLED");
                    MyGuidedStepActivity myGuidedStepActivity2 = (MyGuidedStepActivity) settingsHost2;
                    GuidedStepSupportFragment.add(myGuidedStepActivity2.getSupportFragmentManager(), setOverlayWidgetInfoPanelStepInfoXFragment2, R.id.guided_step_container);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            case 3:
                String title3 = getString(R.string.tv_guidance_info_panel_item_3);
                Intrinsics.checkNotNullExpressionValue(title3, "getString(...)");
                SettingsHost settingsHost3 = this.parent;
                if (settingsHost3 != null) {
                    SetOverlayWidgetInfoPanelStepInfoXFragment setOverlayWidgetInfoPanelStepInfoXFragment3 = SetOverlayWidgetInfoPanelStepInfoXCompanion.newInstance(title3, "OVERLAY_WIDGET_INFO_PANEL_INFO_3_IS_ENABLED");
                    MyGuidedStepActivity myGuidedStepActivity3 = (MyGuidedStepActivity) settingsHost3;
                    GuidedStepSupportFragment.add(myGuidedStepActivity3.getSupportFragmentManager(), setOverlayWidgetInfoPanelStepInfoXFragment3, R.id.guided_step_container);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            case 4:
                SettingsHost settingsHost4 = this.parent;
                if (settingsHost4 != null) {
                    // If the host reports the weather purchase type, the checks below are skipped
                    // and control falls through to open the weather step.
                    if (!settingsHost4.hasPurchaseType("PURCHASE_TYPE_WEATHER")) {
                        SettingsHost settingsHost5 = this.parent;
                        if (settingsHost5 != null) {
                            // Reporting the subscription type also falls through to the weather
                            // step.
                            if (!settingsHost5.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION")) {
                                SettingsHost settingsHost6 = this.parent;
                                if (settingsHost6 != null) {
                                    // Reached only when neither type was reported. A true result
                                    // shows the purchase dialog; false shows the item-unavailable
                                    // message.
                                    if (settingsHost6.isPurchased("PURCHASE_TYPE_WEATHER")) {
                                        PurchaseWeatherDialogFragment purchaseWeatherDialogFragment = new PurchaseWeatherDialogFragment();
                                        Bundle bundle = new Bundle();
                                        SettingsHost settingsHost7 = this.parent;
                                        if (settingsHost7 != null) {
                                            // Both prices are passed so the dialog can offer the
                                            // single item and the subscription. The keys are
                                            // KEY_PRICE_ITEM and KEY_PRICE_SUBSCRIPTION.
                                            bundle.putString("KEY_PRICE_ITEM", settingsHost7.getSkuPrice("PURCHASE_TYPE_WEATHER"));
                                            SettingsHost settingsHost8 = this.parent;
                                            if (settingsHost8 != null) {
                                                bundle.putString("KEY_PRICE_SUBSCRIPTION", settingsHost8.getSkuPrice("PURCHASE_TYPE_SUBSCRIPTION"));
                                                purchaseWeatherDialogFragment.setArguments(bundle);
                                                // The dialog cannot be dismissed without a choice.
                                                // The choice returns through
                                                // purchaseWeatherButtonClick.
                                                purchaseWeatherDialogFragment.setCancelable(false);
                                                FragmentManager childFragmentManager2 = getChildFragmentManager();
                                                Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "getChildFragmentManager(...)");
                                                // The dialog is shown on the child fragment manager
                                                // under the tag "TAG". The same tag is used for the
                                                // image dialog, and it is also passed to
                                                // showMessage.
                                                purchaseWeatherDialogFragment.show(childFragmentManager2, "TAG");
                                                break;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("parent");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                                            throw null;
                                        }
                                    } else {
                                        // Message text used when isPurchased returned false.
                                        String title4 = getString(R.string.billing_error_item_unavailable);
                                        Intrinsics.checkNotNullExpressionValue(title4, "getString(...)");
                                        SettingsHost settingsHost8 = this.parent;
                                        if (settingsHost8 != null) {
                                            // Only the message is shown, with tag "TAG"; no step
                                            // is opened.
                                            settingsHost8.showMessage(null, title4, "TAG");
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("parent");
                            throw null;
                        }
                    }
                    // Reached when either hasPurchaseType check passed. Both dialog branches break
                    // out of the switch before this point.
                    SettingsHost settingsHost9 = this.parent;
                    if (settingsHost9 != null) {
                        SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = new SetOverlayWidgetStepForWeatherFragment();
                        MyGuidedStepActivity myGuidedStepActivity4 = (MyGuidedStepActivity) settingsHost9;
                        GuidedStepSupportFragment.add(myGuidedStepActivity4.getSupportFragmentManager(), setOverlayWidgetStepForWeatherFragment, R.id.guided_step_container);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("parent");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            case 5:
                SettingsHost settingsHost10 = this.parent;
                if (settingsHost10 != null) {
                    // Opens the size step for the panel.
                    SetOverlayWidgetInfoPanelStepForSizeFragment setOverlayWidgetInfoPanelStepForSizeFragment = new SetOverlayWidgetInfoPanelStepForSizeFragment();
                    MyGuidedStepActivity myGuidedStepActivity5 = (MyGuidedStepActivity) settingsHost10;
                    GuidedStepSupportFragment.add(myGuidedStepActivity5.getSupportFragmentManager(), setOverlayWidgetInfoPanelStepForSizeFragment, R.id.guided_step_container);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            case 6:
                SettingsHost settingsHost11 = this.parent;
                if (settingsHost11 != null) {
                    // Opens SetOverlayWidgetInfoPanelStepForDisplayPositionFragment, which reads
                    // and writes the display position preference and pops itself after a
                    // successful save.
                    SetOverlayWidgetInfoPanelStepForDisplayPositionFragment setOverlayWidgetInfoPanelStepForDisplayPositionFragment = new SetOverlayWidgetInfoPanelStepForDisplayPositionFragment();
                    MyGuidedStepActivity myGuidedStepActivity6 = (MyGuidedStepActivity) settingsHost11;
                    GuidedStepSupportFragment.add(myGuidedStepActivity6.getSupportFragmentManager(), setOverlayWidgetInfoPanelStepForDisplayPositionFragment, R.id.guided_step_container);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
            // Ids outside 0-6 do nothing.
            default:
                return;
        }
    }

    /**
     * Pushes the weather step directly, without repeating the purchase checks made for action 4.
     */
    public final void purchaseFinished() {
        SettingsHost settingsHost = this.parent;
        if (settingsHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parent");
            throw null;
        }
        SetOverlayWidgetStepForWeatherFragment setOverlayWidgetStepForWeatherFragment = new SetOverlayWidgetStepForWeatherFragment();
        // Needs the same MyGuidedStepActivity host as the other sub-steps, or the cast throws.
        GuidedStepSupportFragment.add(((MyGuidedStepActivity) settingsHost).getSupportFragmentManager(), setOverlayWidgetStepForWeatherFragment, R.id.guided_step_container);
    }

    @Override
    public void purchaseWeatherButtonClick(String tag, boolean confirmed, String selectedOption) {
        if (confirmed) {
            // RADIOBUTTON_ITEM starts the weather purchase and RADIOBUTTON_SUBSCRIPTION starts the
            // subscription purchase. Only the purchase is started here; the weather step is opened
            // in purchaseFinished.
            if (Intrinsics.areEqual(selectedOption, "RADIOBUTTON_ITEM")) {
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                settingsHost.startPurchase("PURCHASE_TYPE_WEATHER");
            } else if (Intrinsics.areEqual(selectedOption, "RADIOBUTTON_SUBSCRIPTION")) {
                SettingsHost settingsHost = this.parent;
                if (settingsHost == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parent");
                    throw null;
                }
                settingsHost.startPurchase("PURCHASE_TYPE_SUBSCRIPTION");
            }
        }
    }
}
