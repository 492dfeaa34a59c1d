/*
 * Lets the user choose the slideshow delay between photos from fixed second values, or switch to
 * timed start points. The choice is stored in preferences as milliseconds under "DRIFT_DELAY",
 * together with a "DRIFT_DELAY_IS_TIMER" flag. Building the actions reads the stored delay and
 * resets it when it needs a subscription the user lacks. Clicking a value either saves it and pops
 * back, or, for values under 20 seconds without a subscription, shows a confirm dialog whose
 * confirmation starts a subscription purchase, after which purchaseFinished saves the row that is
 * still selected. The timed row opens SetIntervalTimerStepFragment in the same activity's
 * container.
 */
package com.prirator.slideshow_lib.tv.settings.behavior;

import androidx.core.content.ContextCompat;

import app.billing.BillingController;

import app.settings.tv.SettingsHost;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.listeners.ConfirmDialogListener;

import com.prirator.slideshow_icloud.tv.settings.MyGuidedStepActivity;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.ui.dialog.ConfirmDialogFragment;

import app.prefs.PrefsHelper;

import java.util.List;

/**
 * Description:	Dialog to select delay between photos
 */
public final class SetIntervalStepFragment extends GuidedStepSupportFragment
        implements ConfirmDialogListener {

    /**
     * Rows are added in this order at positions 0 to 6, so getSelectedActionPosition indexes this
     * array directly. Each value is also its row's action id, and none of them is 0, which leaves
     * id 0 free for the timed row.
     */
    public static final int[] intervalSeconds = new int[]{
            10,
            15,
            20,
            30,
            60,
            180,
            600
    };
    public SettingsHost parent;
    /**
     * Position of the row checked when the actions were built. It stays NO_POSITION in timer mode,
     * or when the stored delay matches no entry, for example 45 seconds.
     */
    public int savedPosition = RecyclerView.NO_POSITION;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsHost, or this cast throws ClassCastException.
        parent = (SettingsHost) context;
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, @Nullable Bundle savedInstanceState) {
        // The preference holds milliseconds with a default of 30000, so a missing value reads as
        // 30 seconds.
        int previousValue = PrefsHelper.getIntPref(30 * 1000, parent, "DRIFT_DELAY") / 1000;
        long value;
        // Intervals under 20 seconds require a subscription
        if (previousValue < 20 && !parent.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION")) {
            // For example, a stored 15000 reads as 15 here without a subscription, so the
            // preference is rewritten to 30000 and the 30 second row is shown checked.
            PrefsHelper.putIntPref(30 * 1000, parent, "DRIFT_DELAY");
            value = 30;
        } else {
            value = previousValue;
        }

        boolean isTimer = PrefsHelper.getBooleanPref(parent, "DRIFT_DELAY_IS_TIMER", false);

        String label;
        for (int index = 0; index < 7; index++) {
            label = intervalSeconds[index] + " " + requireActivity().getString(R.string.sec);
            // Only the 10 and 15 second rows get the purchase suffix.
            if (intervalSeconds[index] < 20) {
                label = label + " ( " + getString(R.string.action_purchase) + " )";
            }

            // In timer mode no interval row is checked, so savedPosition stays NO_POSITION.
            if (intervalSeconds[index] == value && !isTimer) {
                savedPosition = index;
                SettingsHost.addCheckedAction(actions, intervalSeconds[index], label, null, true);
            } else {
                SettingsHost.addCheckedAction(actions, intervalSeconds[index], label, null, false);
            }
        }

        // Action id 0 opens the list of timed start points
        long timedId = 0;
        label = getString(R.string.timed);
        String timedDescription = getString(R.string.time_set_message);
        // This row is checked exactly when the timer flag is set, and it is the eighth action, at
        // position 7.
        SettingsHost.addCheckedAction(actions, timedId, label, timedDescription, isTimer);
    }

    @NonNull
    @Override
    public Guidance onCreateGuidance(@Nullable Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.dialog_title_select_interval);
        Drawable icon = ContextCompat.getDrawable(parent, R.drawable.ic_clear);
        return new Guidance(title, null, null, icon);
    }

    @Override
    public void onDialogButtonClick(boolean confirmed, String tag) {
        if (confirmed) {
            parent.startPurchase("PURCHASE_TYPE_SUBSCRIPTION");
        }
    }

    @Override
    public void onGuidedActionClicked(@NonNull GuidedAction action) {
        int buttonId = (int) action.getId();
        // Interval rows use their second values as ids, so only the timed row reaches this branch.
        if (buttonId == 0) {
            PrefsHelper.putBooleanPref(parent, "DRIFT_DELAY_IS_TIMER", true);
            // The host must also be a MyGuidedStepActivity whose layout has guided_step_container.
            MyGuidedStepActivity activity = (MyGuidedStepActivity) parent;
            FragmentManager manager = activity.getSupportFragmentManager();
            GuidedStepSupportFragment stepFragment = new SetIntervalTimerStepFragment();
            GuidedStepSupportFragment.add(manager, stepFragment, R.id.guided_step_container);
        } else {
            // Indexes by selected position rather than action id. This holds because the seven
            // interval rows come first and the timed row is handled above.
            int value = intervalSeconds[getSelectedActionPosition()];
            // A paid value such as 10 seconds is saved only with a subscription, and saving it
            // clears timer mode.
            if (value >= 20 || parent.hasPurchaseType("PURCHASE_TYPE_SUBSCRIPTION")) {
                PrefsHelper.putBooleanPref(parent, "DRIFT_DELAY_IS_TIMER", false);
                PrefsHelper.putIntPref(value * 1000, parent, "DRIFT_DELAY");
                FragmentManager fm = this.getParentFragmentManager();
                fm.popBackStack();
            } else {
                ConfirmDialogFragment fragment = new ConfirmDialogFragment();
                Bundle bundle = new Bundle();
                MyGuidedStepActivity activity = (MyGuidedStepActivity) parent;
                BillingController controller = activity.billingController;
                bundle.putString("KEY_TITLE", controller.getPurchaseMessage("PURCHASE_TYPE_SUBSCRIPTION"));
                // No purchase message: billing is unavailable and its error has been shown.
                if (bundle.getString("KEY_TITLE") == null) {
                    return;
                }
                fragment.setArguments(bundle);
                fragment.setCancelable(false);
                FragmentManager fragmentManager = getChildFragmentManager();
                String tag = "TAG";
                fragment.show(fragmentManager, tag);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The actions are built before the view exists, so savedPosition is already known here and
        // moves focus to the current choice.
        if (savedPosition >= 0) {
            setSelectedActionPosition(savedPosition);
        }
    }

    /**
     * Runs after a purchase completes. It relies on the selection still being the paid row that
     * opened the dialog, and it writes only "DRIFT_DELAY", not the timer flag.
     */
    public final void purchaseFinished() {
        int value = intervalSeconds[getSelectedActionPosition()];
        PrefsHelper.putIntPref(value * 1000, parent, "DRIFT_DELAY");
        FragmentManager fm = this.getParentFragmentManager();
        fm.popBackStack();
    }
}
